/*
 * Consumer of the binder's queue. While the queue is empty it waits on its own monitor, and it
 * exits only when the queue is empty and service.stopped is set. Otherwise it downloads the first
 * url, removes that entry whether the download worked or not, and keeps the saved path in
 * service.filePath.
 */
package com.pelsalor.android.service;

import java.io.IOException;

/**
 * Downloads each queued update package into the update folder, one after another, and reports
 * through the service's handler: 1 when a package is saved, 2 when it failed.
 */
final class UpdateDownloadThread extends Thread {
	@Override
	public final void run() {
		do {
			// sleep until the binder queues a package and notifies this thread
			synchronized (this) {
				if (service.queue.size() == 0) {
					if (service.stopped) {
						break;
					}
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Re-checks the queue after every wake-up, so an interrupted or spurious wake
					// simply waits again.
					continue;
				}
			}
			try {
				service.filePath = VersionUpdatedService.downloadFile(
						(String) service.queue.get(0), service.handler);
				service.queue.remove(0);
				service.handler.sendEmptyMessage(1);
			} catch (IOException e) {
				e.printStackTrace();
				service.queue.remove(0);
				service.handler.sendEmptyMessage(2);
			}
		} while (true);
	}

	final VersionUpdatedService service;

	UpdateDownloadThread(VersionUpdatedService versionupdatedservice) {
		super();
		service = versionupdatedservice;
	}
}
