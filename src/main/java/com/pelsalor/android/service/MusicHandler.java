/*
 * Handles the playback failures that PlayerPrepareTask posts. They run on the thread that
 * constructs MusicService, where this handler is created as a field.
 */
package com.pelsalor.android.service;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.util.ToastUtil;

final class MusicHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Code 0 stores the literal default as the current song id, broadcasts that, and skips
            // to the next track.
            case 0:
                service.broadcastCurrentSong("default"); // 广播信息
                ToastUtil.show(service, "", 1000);
                service.playNext();
                break;
            case 1:
                // Code 1 starts PlaybackRetryTask on a new thread instead of skipping.
                new Thread(new PlaybackRetryTask(this)).start();
            default:
                break;
        }
    }

    final MusicService service;

    MusicHandler(MusicService musicservice) {
        super();
        service = musicservice;
    }
}
