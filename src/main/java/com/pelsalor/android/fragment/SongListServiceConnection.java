/*
 * Links SongListFragment to DownloadService. On connect it stores the binder and installs
 * downloadListener; on disconnect it clears the binder, so downloadSong stops queueing.
 */
package com.pelsalor.android.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelsalor.android.service.DownloadBinder;

final class SongListServiceConnection implements ServiceConnection {
	SongListServiceConnection(SongListFragment songListFragment) {
		this.songListFragment = songListFragment;
	}

	final SongListFragment songListFragment;

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		songListFragment.downloadBinder = (DownloadBinder) service;
		// The returned service object is not kept; the fragment uses only the binder.
		songListFragment.downloadBinder.getService();
		songListFragment.downloadBinder.setListener(songListFragment.downloadListener);

	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		songListFragment.downloadBinder = null;
	}

}
