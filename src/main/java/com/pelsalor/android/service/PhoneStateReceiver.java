/*
 * Pauses the shared player while a call rings or is answered, and resumes it when the phone is
 * idle again. The call state is read from TelephonyManager, not from the intent.
 * service.pausedByCall records that the pause came from this receiver.
 */
package com.pelsalor.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int callState = tManager.getCallState();
		switch (callState) {
		case TelephonyManager.CALL_STATE_OFFHOOK:

			if ((MusicService.mediaPlayer != null)
					&& MusicService.mediaPlayer.isPlaying()) {
				MusicService.mediaPlayer.pause();
				service.pausedByCall = true;
			}

			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if ((MusicService.mediaPlayer != null)
					&& MusicService.mediaPlayer.isPlaying()) {
				MusicService.mediaPlayer.pause();
				service.pausedByCall = true;
			}

			break;
		case TelephonyManager.CALL_STATE_IDLE:

			if (MusicService.mediaPlayer != null) {
				// Playback that was already paused before the call never set pausedByCall, so
				// going idle does not start it.
				if (service.pausedByCall) {
					MusicService.mediaPlayer.start();
					service.pausedByCall = false;
				}
			}

			break;
		default:
			break;
		}
	}

	final MusicService service;

	public PhoneStateReceiver(MusicService paramMusicService) {
		service = paramMusicService;
	}
}
