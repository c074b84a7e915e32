/*
 * Tracks the value of the volume bar only; the start and stop touch callbacks are empty.
 */
package com.pelsalor.android.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * Sets the music volume from the more menu's volume bar, whose scale is the stream's own.
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PlayActivity activity;

	VolumeSeekListener(PlayActivity playactivity) {
		activity = playactivity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so setProgress from PlayBroadcastReceiver also runs this and
		// writes the same value back to the stream. Flag 0 shows no system volume UI.
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		activity.currentVolume = progress;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
