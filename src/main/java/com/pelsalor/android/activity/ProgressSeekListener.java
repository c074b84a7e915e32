/*
 * Seeks only when the finger lifts, so dragging does not seek at every step. Progress changes made
 * in code never move the player.
 */
package com.pelsalor.android.activity;

import android.widget.SeekBar;

import com.pelsalor.android.service.MusicService;

/**
 * Seeks the player to where the user let go of the 0-100 progress bar, e.g. 50 of a 200000 ms
 * song gives 100000.
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PlayActivity activity;

	ProgressSeekListener(PlayActivity playactivity) {
		activity = playactivity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// With no static player, letting go of the bar does nothing.
		if (MusicService.mediaPlayer != null) {
			// Multiplying first keeps the fraction: 50 * 200000 / 100 gives 100000, while 50 / 100
			// * 200000 would give 0.
			MusicService.mediaPlayer.seekTo(seekBar.getProgress() * MusicService.mediaPlayer.getDuration() / 100);
		}
	}
}
