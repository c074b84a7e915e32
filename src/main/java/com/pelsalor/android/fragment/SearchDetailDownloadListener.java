/*
 * Passes download status from the download service to the search detail screen. Only "finish" and
 * "error" become a download_update broadcast, which the search detail update receiver listens for.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;

import com.pelsalor.android.listener.DownloadStatusListener;

final class SearchDetailDownloadListener implements DownloadStatusListener {
	private final SearchDetailFragment fragment;
	
	SearchDetailDownloadListener(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onDownloadStatus(String status) {
		
		// The constant comes first, so a null status is ignored instead of throwing.
		if ("finish".equals(status) || "error".equals(status)) {				
			Intent intent = new Intent("com.pelsalor.android.download_update");
			fragment.activity.sendBroadcast(intent);		
		}
	}
}
