/*
 * Starts the shared player once it is prepared, sets status 3 and refreshes the playback
 * notification through the service it reaches via its PlayerPrepareTask.
 */
package com.pelsalor.android.service;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

final class PlayerPreparedListener implements OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        MusicService.mediaPlayer.start();
        task.service.status = 3;
        task.service.updateNotification();

    }

    final PlayerPrepareTask task;

    PlayerPreparedListener(PlayerPrepareTask player) {
        super();
        task = player;
    }
}
