/*
 * Runnable that loads the current track into the shared MediaPlayer on a worker thread. It resets
 * the player and attaches listeners, including one that starts playback once the player is
 * prepared. It uses the downloaded local file when present, otherwise a stream URL built from the
 * song path, then prepares synchronously. An I/O failure goes back to MusicService's handler as a
 * skip or a retry, depending on the quality setting. Other exceptions are only logged.
 */
package com.pelsalor.android.service;

import android.media.AudioManager;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.util.FileUtils;

import java.io.File;
import java.io.IOException;

final class PlayerPrepareTask implements Runnable {
    @Override
    public final void run() {
        // one switch at a time: reset, setDataSource and prepare of the shared player
        synchronized (MusicService.class) {
        try {
            MusicService.mediaPlayer.reset();
            MusicService.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MusicService.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
            MusicService.mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));

            // This path has the same shape that DownloadService writes to, so finished downloads
            // play from disk.
            String path = FileUtils.buildLocalPath(service.currentTrack.getSongName(),
                    service.currentTrack.getSongId());
            File f = new File(path);

            if (!f.exists()) {
                if (MyApplication.prefs.getMusicQuality() == 0) {
                    // 1.声明请求地址
                    path = FileUtils.buildPlayUrl("" + service.currentTrack.getSongPath());
                } else {
                    path = FileUtils.buildPlayUrl("" + service.currentTrack.getSongPath());
                }
            }
            MusicService.mediaPlayer.setDataSource(path);
            // prepare blocks until the source is ready or throws.
            MusicService.mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (SecurityException e) {
            e.printStackTrace();

        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
            // Quality 3 posts code 1, which starts a retry task. Any other quality posts code 0,
            // which skips to the next track.
            if (MyApplication.prefs.getMusicQuality() == 3) {
                service.handler.sendEmptyMessage(1);
            } else {
                service.handler.sendEmptyMessage(0);
            }
        }
        }
    }

    final MusicService service;

    PlayerPrepareTask(MusicService musicservice) {
        service = musicservice;
    }
}
