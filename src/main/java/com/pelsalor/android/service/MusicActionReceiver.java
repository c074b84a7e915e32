/*
 * Carries out playback control broadcasts for MusicService on the shared static mediaPlayer and
 * playlist. PLAY hands over to playCurrent when status is 1, and otherwise resumes the existing
 * player. PAUSE and stop act on the player directly, while previous, next and jump_other go
 * through the service's own methods.
 */
package com.pelsalor.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsalor.android.MyApplication;

final class MusicActionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.pelsalor.android.PLAY")) {
			if (service.status == 1) {
				service.playCurrent();
			} else {
				MusicService.mediaPlayer.start();
				// After each direct player change, status is set and the notification refreshed,
				// so the notification follows it.
				service.status = 3;
				service.updateNotification();
			}
		} else if (action.equals("com.pelsalor.android.PAUSE")) {
			MusicService.mediaPlayer.pause();
			service.status = 2;
			service.updateNotification();
		} else if (action.equals("com.pelsalor.android.PREVIOUS")) {
			service.playPrevious();
		} else if (action.equals("com.pelsalor.android.NEXT")) {
			service.playNext();
		} else if (action.equals("com.pelsalor.android.jump_other")) {
			// The playlist is replaced before the jump, so position indexes the application's
			// current items. A missing extra means 0.
			MusicService.playlist = MyApplication.getInstance().getItems();
			service.playTrackAt(intent.getIntExtra("position", 0));
		} else if (action.equals("com.pelsalor.android.stop")) {
			MusicService.mediaPlayer.stop();
			MyApplication.notificationManager.cancel(667667);
			service.stopSelf();
		}
	}

	final MusicService service;

	MusicActionReceiver(MusicService musicservice) {
		service = musicservice;
	}
}
