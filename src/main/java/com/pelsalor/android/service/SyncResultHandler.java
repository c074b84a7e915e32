/*
 * Runs on the handler of SynchronousService. Only message 128 copies the song ids from CollectDao
 * into IsCollectDao, one add per stored song.
 */
package com.pelsalor.android.service;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MusicSongDomain;

/**
 * Receives the reply to the favourites upload: on success the uploaded songs are marked as the
 * user's favourites; the service's work is then done.
 */
final class SyncResultHandler extends Handler {
	private final SynchronousService service;

	SyncResultHandler(SynchronousService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 128) {
			IsCollectDao marks = new IsCollectDao(service);
			for (Object song : new CollectDao(service).getAll())
				marks.add(((MusicSongDomain) song).getSongId());
		}
		// stopSelf runs for every message, so the service ends after the first reply, whatever it
		// says.
		service.stopSelf();
	}
}
