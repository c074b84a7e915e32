/*
 * Redraws a SingerDetailFragment's song list when a current-song update or a download update
 * broadcast arrives, and does nothing before its song adapter exists.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到当前歌曲或下载状态更新的广播时刷新歌曲列表
 */
final class UpdateCurrentReceiver extends BroadcastReceiver {

	UpdateCurrentReceiver(SingerDetailFragment albumFragment) {
		this.owner = albumFragment;
	}

	final SingerDetailFragment owner;
	public final void onReceive(Context context, Intent intent) {
		if ((intent.getAction().equals(
				"com.pelsalor.android.action_update_current")
				|| intent.getAction().equals(
						"com.pelsalor.android.download_update"))
				&& owner.songAdapter != null)
			owner.songAdapter.notifyDataSetChanged();
	}

}
