package com.pelsalor.android.activity;

import com.pelsalor.android.service.MusicService;

/**
 * Moves the lyric view while playback is running.
 */
final class PlayProgressRunnable implements Runnable
{
	final PlayActivity activity;
	
	PlayProgressRunnable(PlayActivity playactivity)
	{
		activity = playactivity;
	}

	@Override
	public final void run()
	{
		// keeps the lyric view in step with playback, polling every 100 ms
		do
			try
			{
				// An interrupt ends the loop: showLyric and onDestroy interrupt the thread.
				Thread.sleep(100L);
				if(MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying())
				{
					// Each tick scrolls by one step before the time is set, then the progress
					// update is posted to the UI thread.
					activity.lyricView.setBaseY(activity.lyricView.getBaseY() - activity.lyricView.getScrollOffset().floatValue());
					activity.lyricView.findCurrentIndex(MusicService.mediaPlayer.getCurrentPosition());
					activity.uiHandler.post(activity.progressRunnable);
				}
			}
			catch(InterruptedException interruptedexception)
			{
				return;
			}
		while(true);
	}
}
