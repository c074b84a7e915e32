package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.config.AppState;

/**
 * Swaps the pause button and loading animation as playback updates arrive.
 */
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
            // 0 is View.VISIBLE and 8 is View.GONE. The track is ready, so the pending flag is
            // cleared.
            fragment.pauseButton.setVisibility(0);
            fragment.loadingImage.setVisibility(8);
            fragment.loadingAnim.stop();
            AppState.updatePending = false;
            fragment.updatePauseButton();
        } else if (intent.getAction().equals("com.pelsalor.android.action_update_current"))
        {
            // A new current song is loading: hide pause, show the spinner and mark the update
            // pending.
            fragment.pauseButton.setVisibility(8);
            fragment.loadingImage.setVisibility(0);
            fragment.loadingAnim.start();
            AppState.updatePending = true;
            fragment.updateSongInfo();
            // The playlist dialog is refreshed only once its adapter and list view exist.
            if (fragment.playListAdapter != null && fragment.dialogListView != null)
            {
                fragment.playListAdapter.notifyDataSetChanged();
                fragment.dialogListView.setSelection(MyApplication.prefs.getCurrentIndex());
            }
        }
    }
}
