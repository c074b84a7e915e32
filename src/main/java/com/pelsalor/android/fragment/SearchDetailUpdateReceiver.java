/*
 * Reacts to the current-track update and download_update actions on behalf of the search detail
 * fragment. download_update is the action SearchDetailDownloadListener sends when a download
 * finishes or fails.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the search detail list when either action arrives. The adapter redraws its rows from
 * the data it already holds, without a new fetch.
 */
final class SearchDetailUpdateReceiver extends BroadcastReceiver {
	final SearchDetailFragment fragment;

	SearchDetailUpdateReceiver(SearchDetailFragment searchDetailFragment) {
		fragment = searchDetailFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.pelsalor.android.action_update_current")
				|| intent.getAction().equals(
						"com.pelsalor.android.download_update")) {
			// A broadcast that arrives while songAdapter is null is dropped; nothing is kept for
			// later.
			if (fragment.songAdapter != null) {
				// 更新当前列表
				fragment.songAdapter.notifyDataSetChanged();
			}
		}
	}
}
