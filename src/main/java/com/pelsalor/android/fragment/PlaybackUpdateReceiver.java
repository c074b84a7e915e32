/*
 * Switches the play footer between a loading state and a ready state on two broadcast actions.
 * action_update_current shows the loading image and animation in place of the pause button, sets
 * AppState.updatePending and refreshes the song info. action_update reverses this and refreshes
 * the pause button. Any other action is ignored.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.config.AppState;

final class PlaybackUpdateReceiver extends BroadcastReceiver
{

    final PlayFooterFragment fragment;

    PlaybackUpdateReceiver(PlayFooterFragment footerFragment)
    {
        this.fragment = footerFragment;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.pelsalor.android.action_update"))
        {
            // The track is ready, so the pending flag is cleared.
            fragment.pauseButton.setVisibility(View.VISIBLE);
            fragment.loadingImage.setVisibility(View.GONE);
            fragment.loadingAnim.stop();
            AppState.updatePending = false;
            fragment.updatePauseButton();
        } else if (intent.getAction().equals("com.pelsalor.android.action_update_current"))
        {
            fragment.pauseButton.setVisibility(View.GONE);
            fragment.loadingImage.setVisibility(View.VISIBLE);
            fragment.loadingAnim.start();
            AppState.updatePending = true;
            fragment.updateSongInfo();
            // Both may still be null, so the playlist is redrawn and scrolled to the saved current
            // index only when both exist.
            if (fragment.playListAdapter != null && fragment.dialogListView != null)
            {
                fragment.playListAdapter.notifyDataSetChanged();
                fragment.dialogListView.setSelection(MyApplication.prefs.getCurrentIndex());
            }
        }
    }
}
