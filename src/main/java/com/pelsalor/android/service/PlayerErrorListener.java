/*
 * Sends every MediaPlayer error to the service handler as empty message 0. Returning true marks
 * the error as handled, so the player does not also call its completion listener.
 */
package com.pelsalor.android.service;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

final class PlayerErrorListener implements OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        task.service.handler.sendEmptyMessage(0);
        return true;
    }

    final PlayerPrepareTask task;

    PlayerErrorListener(PlayerPrepareTask player) {
        super();
        task = player;
    }
}
