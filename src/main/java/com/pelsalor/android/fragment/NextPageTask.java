/*
 * Runs after the song list's pull-up delay: it moves to the next song page, fetches it, then
 * closes the footer refresh.
 */
package com.pelsalor.android.fragment;

final class NextPageTask implements Runnable {

	@Override
	public final void run() {
		owner.songPage = owner.songPage + 1;
		owner.loadSongs();
		owner.songRefreshView.onFooterRefreshComplete();
	}

	final SingerDetailFragment owner;

	NextPageTask(SingerDetailFragment singerdetailfragment) {
		super();
		owner = singerdetailfragment;
	}
}
