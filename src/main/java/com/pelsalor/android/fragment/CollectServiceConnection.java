/*
 * Binds the fragment to the download service. On connect it stores the binder in
 * fragment.downloadBinder and registers fragment.downloadCallback for status reports; on
 * disconnect it clears the binder.
 */
package com.pelsalor.android.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelsalor.android.service.DownloadBinder;

/**
 * Holds the binder that downloadSong queues into. Until connection, downloads are not queued.
 */
final class CollectServiceConnection implements ServiceConnection {
	final CollectFragment fragment;

	CollectServiceConnection(CollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the bound service to return a DownloadBinder from onBind; any other
		// binder throws ClassCastException here.
		fragment.downloadBinder = (DownloadBinder) service;
		fragment.downloadBinder.getService();
		// Status reports from the service reach CollectDownloadListener through this listener.
		fragment.downloadBinder.setListener(fragment.downloadCallback);

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Setting null makes downloadSong skip queueing instead of calling a dead binder.
		fragment.downloadBinder = null;
	}
}
