/*
 * Connects UpdateDialog to the version update service. Once bound, the dialog reaches the service
 * through updateService, whose startDownload queues a package url and wakes the download thread.
 */
package com.pelsalor.android.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelsalor.android.service.UpdateBinder;

/**
 * Keeps the UpdateBinder on UpdateDialog while bound. updateService is null before connecting and
 * after a disconnect.
 */
final class UpdateDialogServiceConnection implements ServiceConnection {
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.updateService = (UpdateBinder) service;
		// Only the binder is stored; the returned service is discarded.
		owner.updateService.getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		owner.updateService = null;
	}

	final UpdateDialog owner;

	UpdateDialogServiceConnection(UpdateDialog dialog) {
		super();
		owner = dialog;
	}
}
