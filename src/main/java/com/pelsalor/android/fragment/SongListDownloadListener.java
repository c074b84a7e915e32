package com.pelsalor.android.fragment;

import android.content.Intent;

import com.pelsalor.android.listener.DownloadStatusListener;

/**
 * Turns the download service's "finish" and "error" events into a download_update broadcast, which
 * SongListUpdateReceiver uses to refresh rows. Other values are ignored.
 */
final class SongListDownloadListener implements DownloadStatusListener {
	SongListDownloadListener(SongListFragment songListFragment) {
		this.songListFragment = songListFragment;
	}

	final SongListFragment songListFragment;

	@Override
	public void onDownloadStatus(String query) {
		if ("finish".equals(query) || "error".equals(query)) {
			Intent intent = new Intent("com.pelsalor.android.download_update");
			songListFragment.activity.sendBroadcast(intent);
		}

	}

}
