/*
 * Decides what happens when a track ends, rereading the play mode each time. In mode 1 playback
 * stops at the last track; in every other mode it moves on with playNext, which wraps. Example
 * with 10 tracks in mode 1: position 3 moves to 4. Position 9 pauses, stores index 9, sets status
 * 2, refreshes the notification and shows a toast.
 */
package com.pelsalor.android.service;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.widget.Toast;

import com.pelsalor.android.MyApplication;

final class MusicCompletionListener implements OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer paramMediaPlayer) {
        service.playMode = MyApplication.prefs.getPlayMode();
        if (service.playMode == 1) {
            if (service.position == (MusicService.playlist.size() - 1)) {
                MyApplication.prefs.setCurrentIndex(MusicService.playlist.size() - 1);
                MusicService.mediaPlayer.pause();
                service.status = 2;
                service.updateNotification();
                Toast.makeText(service, "已是列表最后一首", Toast.LENGTH_SHORT).show();
            } else {
                service.playNext();
            }
        } else {
            service.playNext();
        }
    }

    final MusicService service;

    MusicCompletionListener(MusicService musicservice) {
        super();
        service = musicservice;
    }
}
