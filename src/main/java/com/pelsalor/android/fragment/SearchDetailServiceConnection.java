/*
 * Keeps the DownloadBinder on the search detail fragment while the service is bound. On connect it
 * stores the binder and hands it the fragment's downloadListener. On disconnect it clears the
 * field.
 */
package com.pelsalor.android.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelsalor.android.service.DownloadBinder;

final class SearchDetailServiceConnection implements ServiceConnection {
	private final SearchDetailFragment fragment;
	
	SearchDetailServiceConnection(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {			
		fragment.downloadService = (DownloadBinder)service;
		// The service this returns is not kept; only the binder is stored.
		fragment.downloadService.getService();
		fragment.downloadService.setListener(fragment.downloadListener);
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {			
		// Code that reads downloadService must handle null after this point.
		fragment.downloadService = null;
	}
}
