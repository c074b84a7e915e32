/*
 * Binds the singer detail fragment to the download service. The DownloadBinder is stored first and
 * then given owner.downloadListener, so statuses reported through the binder reach the fragment.
 */
package com.pelsalor.android.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelsalor.android.service.DownloadBinder;

/**
 * owner.downloadService stays null until this connects, and onMusicDownloaded skips queuing while it
 * is null. The listener is set again on every connect.
 */
final class SingerDetailServiceConnection implements ServiceConnection {
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.downloadService = (DownloadBinder) service;
		// The service this returns is not kept.
		owner.downloadService.getService();
		owner.downloadService.setListener(owner.downloadListener);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The listener is not removed from the binder here; only the reference is dropped.
		owner.downloadService = null;
	}

	final SingerDetailFragment owner;

	SingerDetailServiceConnection(SingerDetailFragment fragment) {
		super();
		owner = fragment;
	}
}
