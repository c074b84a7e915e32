/*
 * Turns a tap on a playlist dialog row into playback of that song by starting MusicService and
 * broadcasting jump_other with the song's path and row position.
 */
package com.pelsalor.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.service.MusicService;

/**
 * 对话框列表的条目点击监听事件，点击后进行广播，通知服务播放音乐
 */
public final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

	public PlaylistItemClickListener(Context context) {
		this.context = context;
	}

	final Context context;

	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Row position indexes MusicService.playlist directly, so the dialog rows must follow that list's
		// order.
		if (MusicService.playlist != null && MusicService.playlist.size() > 0) {
			final Intent jumpIntent = new Intent();
			jumpIntent.putExtra("url", ((MusicDomain) MusicService.playlist
					.get(position)).getSongPath());
			jumpIntent.putExtra("position", position);
			jumpIntent.setAction("com.pelsalor.android.jump_other");
			// The start request goes out before the broadcast is sent; with a null or empty
			// playlist the tap does nothing at all.
			context.startService(new Intent(context, MusicService.class));
			context.sendBroadcast(jumpIntent);
		}
	}
}
