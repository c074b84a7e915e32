/*
 * Worker loop that downloads DownloadService's queue one song at a time. It reads the head without
 * removing it, then calls downloadSong, which removes the head when it is done. While the queue is
 * empty it sleeps on its own monitor. It ends only when the queue is empty and the service has
 * been marked stopped.
 */
package com.pelsalor.android.service;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.util.FileUtils;

final class DownloadQueueThread extends Thread {
	@Override
	public final void run() {
		do {

			if (service.queue.size() > 0) {
				service.currentSong = (MusicSongDomain) service.queue.get(0);
				service.currentName = service.currentSong.getSongName();
			} else {

				if (!service.stopped) {
					// sleep until the binder queues a song and notifies this thread
					try {
						// The size is rechecked under the same lock that addToQueue takes to
						// notify, so a song added after the outer check cannot be missed.
						synchronized (this) {
							if (service.queue.size() == 0)
								wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After a wake or an interrupt the loop starts over and rereads the head.
					continue;
				} else {
					service.stopSelf();
					MyApplication.notificationManager.cancel(1);
					break;
				}
			}
			if (null != service.currentSong.getSongFilepath()) {
				service.quality = MyApplication.prefs.getMusicQuality();
				
				String url = "";
				if (service.quality == 0) {
					url = "" + FileUtils.buildPlayUrl(service.currentSong.getSongFilepath());
				} else {
					url = "" + FileUtils.buildPlayUrl(service.currentSong.getSongFilepath());

				}
				
				// Code 0 posts the 0% notification before the blocking download begins.
				service.handler.sendEmptyMessage(0);
				service.downloadSong(url);
			} else {
				// A song with no file path is dropped with no download and no message.
				service.queue.remove(0);
			}

		} while (true);
	}

	final DownloadService service;

	DownloadQueueThread(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}
}
