/*
 * While the fragment's refreshing flag stays true, copies the playing media player's position and
 * duration into the fragment once a second. It then sends code 20 to the fragment's handler, the
 * code ProgressHandler reacts to. Nothing is copied or sent while the player is null or not
 * playing.
 */
package com.pelsalor.android.fragment;

import com.pelsalor.android.service.MusicService;

final class PlaybackProgressThread extends Thread
{

    PlaybackProgressThread(PlayFooterFragment footerFragment)
    {
        this.fragment = footerFragment;
    }

    final PlayFooterFragment fragment;
    public final void run()
    {
        while (fragment.refreshing)
        {
            if (MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying())
            {
                fragment.currentPosition = MusicService.mediaPlayer.getCurrentPosition();
                fragment.duration = MusicService.mediaPlayer.getDuration();
                fragment.handler.sendEmptyMessage(20);
            }
            try
            {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {
                // An interrupt is only printed, and the loop keeps running until refreshing is
                // cleared.
                e.printStackTrace();
            }
        }
    }
}
