/*
 * Registered by PlayActivity and runs on its thread. It writes the current music volume into the
 * activity's field and onto its bar.
 */
package com.pelsalor.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Follows the hardware volume keys on the volume bar. The app's own actions it is also registered
 * for are left to PlayReceiver.
 */
final class PlayBroadcastReceiver extends BroadcastReceiver {
	final PlayActivity activity;

	PlayBroadcastReceiver(PlayActivity playactivity) {
		activity = playactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any other action reaching this receiver falls through and changes nothing.
		if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
			// The value is read back from AudioManager rather than from the intent's extras, so
			// currentVolume matches the stream itself.
			activity.currentVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The bar only exists once the more menu has been opened.
			if (activity.voiceSeekBar != null) {
				activity.voiceSeekBar.setProgress(activity.currentVolume);
			}
		}
	}
}
