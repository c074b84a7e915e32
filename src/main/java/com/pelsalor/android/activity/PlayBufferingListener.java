/*
 * Mirrors the media player's buffering percentage onto the play screen's seek bar as secondary
 * progress, reaching the activity through the receiver.
 */
package com.pelsalor.android.activity;

import android.media.MediaPlayer;

final class PlayBufferingListener implements android.media.MediaPlayer.OnBufferingUpdateListener
{
	final PlayReceiver receiver;
	
	PlayBufferingListener(PlayReceiver receiver)
	{
		this.receiver=receiver;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mediaplayer, int percent)
	{
		receiver.activity.progressSeekBar.setSecondaryProgress(percent);
	}

}
