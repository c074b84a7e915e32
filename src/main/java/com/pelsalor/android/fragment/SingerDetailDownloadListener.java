/*
 * Acts as the singer detail fragment's download status callback. Other statuses have no effect,
 * and the constants come first so a null status is ignored as well.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;

import com.pelsalor.android.listener.DownloadStatusListener;

/**
 * Turns only the "finish" and "error" download events into a download_update broadcast, one of the
 * actions the fragment's receiver listens for.
 */
final class SingerDetailDownloadListener implements DownloadStatusListener {
	@Override
	public final void onDownloadStatus(String keyword) {
		if ("finish".equals(keyword) || "error".equals(keyword)) {
			Intent intent = new Intent("com.pelsalor.android.download_update");
			owner.activity.sendBroadcast(intent);
		}
	}

	final SingerDetailFragment owner;

	SingerDetailDownloadListener(SingerDetailFragment fragment) {
		super();
		owner = fragment;
	}
}
