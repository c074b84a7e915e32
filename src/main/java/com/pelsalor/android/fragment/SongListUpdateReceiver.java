/*
 * Redraws the song list fragment's rows when the current track changes or a download ends. These
 * are the same two actions the search detail receiver handles. Other actions delivered to it do
 * nothing.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SongListUpdateReceiver extends BroadcastReceiver {

	final SongListFragment songListFragment;

	SongListUpdateReceiver(SongListFragment songListFragment) {
		this.songListFragment = songListFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.pelsalor.android.action_update_current")
				|| intent.getAction().equals(
						"com.pelsalor.android.download_update")) {
			// Both actions only redraw rows. The adapter is null until the song list arrives.
			if (songListFragment.adapter != null)
				songListFragment.adapter.notifyDataSetChanged();
		}

	}
}
