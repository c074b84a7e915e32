/*
 * Listens for current-track and download update broadcasts and calls notifyDataSetChanged on
 * MineCollectFragment's songAdapter. It changes no data itself.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the list when playback or download state changes, so row indicators stay current.
 */
final class MineCollectUpdateReceiver extends BroadcastReceiver {
    final MineCollectFragment fragment;

    MineCollectUpdateReceiver(MineCollectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Actions are matched with exact equals; any other action delivered to this receiver is
     * ignored.
     */
    public final void onReceive(Context context, Intent intent) {
        // Before the first page arrives the adapter is null and the broadcast is ignored.
        if ((intent.getAction().equals("com.pelsalor.android.action_update_current")) || (intent.getAction().equals("com.pelsalor.android.download_update")))
            if (this.fragment.songAdapter != null)
                this.fragment.songAdapter.notifyDataSetChanged();
    }
}
