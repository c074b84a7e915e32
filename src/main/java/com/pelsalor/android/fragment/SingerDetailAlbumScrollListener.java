/*
 * Scroll listener for the singer detail album grid. It gates work through MyApplication.enabled, a
 * static flag shared by the whole application, so every reader of the flag is affected, not only
 * this grid. Touch scrolling and flinging both clear the flag; only the idle state sets it again.
 */
package com.pelsalor.android.fragment;

import android.widget.AbsListView;

import com.pelsalor.android.MyApplication;

/**
 * MyApplication.enabled is false while the album grid is touched or flung and true once idle. The
 * adapter is then refreshed so items rebind after scrolling stops.
 */
final class SingerDetailAlbumScrollListener implements AbsListView.OnScrollListener {
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			MyApplication.enabled = true;
			if (owner.albumAdapter != null) {
				owner.albumAdapter.notifyDataSetChanged();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			MyApplication.enabled = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			MyApplication.enabled = false;
			break;
		}
	}

	private final SingerDetailFragment owner;

	SingerDetailAlbumScrollListener(SingerDetailFragment fragment) {
		super();
		owner = fragment;
	}
}
