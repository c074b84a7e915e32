package com.pelsalor.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.service.MusicService;

/**
 * 播放页列表的条目点击监听事件，点击后进行广播，通知服务播放音乐
 */
final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
	final PlayActivity activity;

	PlaylistItemClickListener(PlayActivity playactivity) {
		activity = playactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
		// Row i indexes MusicService.playlist directly, as TrackAdapter's rows follow that list.
		if (MusicService.playlist != null && MusicService.playlist.size() > 0) {
			Intent jumpIntent = new Intent();
			jumpIntent.putExtra("url", ((MusicDomain) MusicService.playlist.get(i)).getSongPath());
			jumpIntent.putExtra("position", i);
			jumpIntent.setAction("com.pelsalor.android.jump_other");
			activity.startService(new Intent(activity, MusicService.class));
			activity.sendBroadcast(jumpIntent);
		}
	}
}
