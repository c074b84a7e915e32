/*
 * Keeps the download list current from broadcasts. The update-current action only redraws the
 * existing adapter rows, while the download-update action rebuilds the whole list from the
 * database through loadSongs.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for two broadcasts registered in the fragment's onActivityCreated. It is removed again
 * in onDestroyView.
 */
final class DownloadUpdateReceiver extends BroadcastReceiver {
    final MineDownloadFragment fragment;

    DownloadUpdateReceiver(MineDownloadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent receiverIntent) {
        if (receiverIntent.getAction().equals("com.pelsalor.android.action_update_current")) {
            // adapter stays null until loadSongs first runs.
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        } else if (receiverIntent.getAction().equals("com.pelsalor.android.download_update")) {
            fragment.loadSongs();
        }
    }
}
