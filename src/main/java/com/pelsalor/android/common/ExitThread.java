/*
 * Background step of the exit that clears the ExitMusicDao store and adds each
 * MusicService.playlist song in order. A null or empty playlist leaves the store empty. Message 11
 * is posted only after all writes, so shutdown waits for the save.
 */
package com.pelsalor.android.common;

import com.pelsalor.android.database.ExitMusicDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.service.MusicService;

final class ExitThread extends Thread {
	
	final ExitClickListener listener;
	
	ExitThread(ExitClickListener listener){
		this.listener = listener;
	}

	@Override
	public final void run() {
		// Store the current playlist before the app exits
		ExitMusicDao exitMusicDao = new ExitMusicDao(listener.activity);
		exitMusicDao.clear();
		if (MusicService.playlist != null && MusicService.playlist.size() > 0) {
			for (MusicDomain music : MusicService.playlist) {
				exitMusicDao.add(music);
			}
		}
		listener.activity.handler.sendEmptyMessage(11);
	}
}
