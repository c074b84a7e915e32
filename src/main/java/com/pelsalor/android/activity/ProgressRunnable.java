/*
 * Posted to the main thread so the lyric view is redrawn there. It holds no state of its own
 * beyond the activity.
 */
package com.pelsalor.android.activity;

/**
 * Redraws the lyric view on the main thread after PlayProgressRunnable has moved it.
 */
final class ProgressRunnable implements Runnable {
	final PlayActivity activity;

	ProgressRunnable(PlayActivity playactivity) {
		activity = playactivity;
	}

	@Override
	public final void run() {
		activity.lyricView.invalidate();
	}
}
