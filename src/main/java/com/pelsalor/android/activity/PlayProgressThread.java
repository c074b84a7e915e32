/*
 * Polls the shared media player each second while the play screen is resumed, copying position and
 * duration into the activity and sending message 20 to its lyric handler.
 */
package com.pelsalor.android.activity;

import com.pelsalor.android.service.MusicService;

final class PlayProgressThread extends Thread
{
	final PlayActivity activity;
	
	PlayProgressThread(PlayActivity playactivity)
	{
		activity = playactivity;
	}

	@Override
	public final void run()
	{
		do
		{
			if(!activity.resumed)
				break;
			if(MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying())
			{
				activity.currentPosition = MusicService.mediaPlayer.getCurrentPosition();
				activity.totalDuration = MusicService.mediaPlayer.getDuration();
				activity.lyricHandler.sendEmptyMessage(20);
			}
			try
			{
				Thread.sleep(1000L);
			}
			catch(InterruptedException interruptedexception)
			{
				// An interrupt is only logged; the loop keeps going until resumed turns false.
				interruptedexception.printStackTrace();
			}
		} while(true);
		
	}
}
