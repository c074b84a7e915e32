/*
 * Turns the shared MyApplication.enabled flag off while the album grid is dragged or flinging, and
 * back on when scrolling stops.
 */
package com.pelsalor.android.fragment;

import android.widget.AbsListView;

import com.pelsalor.android.MyApplication;

final class GridScrollListener implements AbsListView.OnScrollListener {

	GridScrollListener(SingerAlbumFragment albumFragment) {
		this.owner = albumFragment;
	}

	final SingerAlbumFragment owner;

	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		switch (i) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The flag is set before the adapter refresh so visible cells redraw with it on; the
			// adapter stays null until the first page arrives.
			MyApplication.enabled = true;
			if (owner.albumAdapter != null)
				owner.albumAdapter.notifyDataSetChanged();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			MyApplication.enabled = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			MyApplication.enabled = false;
			break;
		}
	}

	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
	}
}
