/*
 * Refreshes CollectFragment's list by calling notifyDataSetChanged on its adapter when a
 * current-track or download update broadcast arrives. It loads no data itself.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到更新广播后刷新列表
 * 
 */
final class CollectUpdateReceiver extends BroadcastReceiver {

	/**
	 * The receiver reads fragment.adapter at delivery time rather than keeping its own copy.
	 */
	final CollectFragment fragment;

	CollectUpdateReceiver(CollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Either the current-track or the download update broadcast refreshes the list. Nothing
		// happens while the fragment has no adapter.
		if (intent.getAction().equals("com.pelsalor.android.action_update_current")|| intent.getAction().equals("com.pelsalor.android.download_update")) {
			if (fragment.adapter!=null) {
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
