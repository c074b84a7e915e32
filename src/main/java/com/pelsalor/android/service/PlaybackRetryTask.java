/*
 * Reloads the service's current track into the shared player from its play url, for MusicHandler
 * to run. An IOException sends empty message 0 to the service's handler.
 */
package com.pelsalor.android.service;

import com.pelsalor.android.util.FileUtils;

import java.io.IOException;

final class PlaybackRetryTask implements Runnable {
    @Override
    public final void run() {
        // one switch at a time: reset, setDataSource and prepare of the shared player
        synchronized (MusicService.class) {
        try {
            MusicService.mediaPlayer.reset();
            // buildPlayUrl keeps paths starting with http and puts the rest on the music host. The
            // "" + makes a String even from a null path.
            MusicService.mediaPlayer.setDataSource(FileUtils.buildPlayUrl("" + handler.service.currentTrack.getSongPath()));
            MusicService.mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            handler.service.handler.sendEmptyMessage(0);
        }
        }
    }

    final MusicHandler handler;

    PlaybackRetryTask(MusicHandler musichandler) {
        super();
        handler = musichandler;
    }
}
