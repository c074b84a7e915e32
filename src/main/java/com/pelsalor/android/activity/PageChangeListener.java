/*
 * Keeps PlayActivity's page indicator and play-list page in step with the ViewPager. Only page
 * selection is handled; the scroll callbacks are left empty.
 */
package com.pelsalor.android.activity;

import android.support.v4.view.ViewPager;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.adapter.TrackAdapter;
import com.pelsalor.android.service.MusicService;

/**
 * Moves the page indicator. Page 0 gets a fresh play list each time it is shown, scrolled to the
 * current song, since the service may have been handed a new list.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PlayActivity activity;

	PageChangeListener(PlayActivity playactivity) {
		activity = playactivity;
	}

	@Override
	public final void onPageSelected(int index) {
		activity.setPageIndicator(index);
		if (index == 0) {
			// A new adapter is built over the service's static playlist rather than refreshing the
			// old one. It replaces activity.playlistAdapter, so that field always points at the
			// adapter now on screen.
			activity.playlistAdapter = new TrackAdapter(MusicService.playlist, activity);
			activity.prevListView.setAdapter(activity.playlistAdapter);
			// The index comes from prefs and not from the adapter, so it only lands on the playing
			// song while prefs and MusicService.playlist share the same order.
			activity.prevListView.setSelection(MyApplication.prefs.getCurrentIndex());
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
