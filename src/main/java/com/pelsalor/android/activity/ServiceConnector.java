/*
 * Passed when PlayActivity binds the download service. The system calls it to hand over the binder
 * and later to withdraw it, and each time it writes the activity's downloadManager field.
 */
package com.pelsalor.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelsalor.android.service.DownloadBinder;

/**
 * Gives the play screen the download binder, so the download button can queue songs. The binder is
 * cleared when the service disconnects.
 */
final class ServiceConnector implements ServiceConnection {
	final PlayActivity activity;

	ServiceConnector(PlayActivity playactivity) {
		activity = playactivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder binder) {
		// The cast relies on the service's onBind returning a DownloadBinder; any other binder
		// would throw ClassCastException here.
		activity.downloadManager = (DownloadBinder) binder;
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		activity.downloadManager = null;
	}
}
