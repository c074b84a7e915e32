/*
 * Receives status strings from the download service and, when a download ends either way, sends
 * the download_update broadcast with no extras through the fragment's activity.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;

import com.pelsalor.android.listener.DownloadStatusListener;

/**
 * Turns download status reports into the download_update broadcast that the fragment's receiver
 * listens for.
 */
final class CollectDownloadListener implements DownloadStatusListener {
final CollectFragment fragment;
	CollectDownloadListener(CollectFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onDownloadStatus(String query) {
		// Only "finish" and "error" trigger a broadcast. The constant-first equals makes a null
		// query harmless.
		if ("finish".equals(query) || "error".equals(query)) {
			Intent intent = new Intent("com.pelsalor.android.download_update");
			// Uses fragment.activity as the Context, so that field must be set whenever a status
			// arrives.
			fragment.activity.sendBroadcast(intent);
		}
	}
}
