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

    MineCollectServiceConnection(MineCollectFragment paramMineCollectFragment) {
        this.fragment = paramMineCollectFragment;
    }

    public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        this.fragment.downloadBinder = (DownloadBinder)paramIBinder;
        this.fragment.downloadBinder.getService();
    }

    public final void onServiceDisconnected(ComponentName paramComponentName) {
        this.fragment.downloadBinder = null;
    }
}
