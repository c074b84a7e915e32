/*
 * Can be called from any thread, since the queue add and the notify both happen while holding the
 * download thread's monitor.
 */
package com.pelsalor.android.service;

import android.os.Binder;

import com.pelsalor.android.domain.CheckVersionInfo;

/**
 * VersionUpdatedService's binder: queues the update package and wakes the download thread.
 */
public final class UpdateBinder extends Binder {
	public final VersionUpdatedService getService() {
		return service;
	}

	public final void startDownload(CheckVersionInfo info) {
		// wake the download thread waiting on itself
		synchronized (service.downloadThread) {
			// Only the url is queued. UpdateDownloadThread takes entries from index 0, so packages
			// download in the order queued.
			service.queue.add(info.getUrl());
			service.downloadThread.notify();
		}
	}

	public UpdateBinder(VersionUpdatedService versionupdatedservice) {
		super();
		service = versionupdatedservice;
	}

	final VersionUpdatedService service;
}
