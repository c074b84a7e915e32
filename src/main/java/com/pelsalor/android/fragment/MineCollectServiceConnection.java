/*
 * Bind callback for the download service. It stores the returned binder in fragment.downloadBinder
 * on connection and clears it on disconnection, so callers must allow for null both before the
 * connection and after it is lost.
 */
package com.pelsalor.android.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelsalor.android.service.DownloadBinder;

/**
 * Gives the fragment the download binder so downloadSong can queue songs. The binder is cleared
 * when the service disconnects.
 */
final class MineCollectServiceConnection implements ServiceConnection {
    final MineCollectFragment fragment;

    MineCollectServiceConnection(MineCollectFragment fragment) {
        this.fragment = fragment;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the bound service returns a DownloadBinder; any other binder throws
        // ClassCastException here.
        this.fragment.downloadBinder = (DownloadBinder)service;
        this.fragment.downloadBinder.getService();
    }

    public final void onServiceDisconnected(ComponentName name) {
        this.fragment.downloadBinder = null;
    }
}
