/*
 * Closes the album grid's header refresh indicator; SingerAlbumFragment posts it 10 ms after a
 * header pull.
 */
package com.pelsalor.android.fragment;

final class StopRefreshTask implements Runnable {

	StopRefreshTask(SingerAlbumFragment albumFragment) {
		this.owner = albumFragment;
	}

	final SingerAlbumFragment owner;

	public final void run() {
		owner.refreshView.onHeaderRefreshComplete();
	}
}
