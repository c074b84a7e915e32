/*
 * Keeps the album grid's scroll state in the static MyApplication.enabled flag and redraws the
 * grid when scrolling stops. Scroll positions themselves are ignored, because onScroll is empty.
 */
package com.pelsalor.android.fragment;

import android.widget.AbsListView;

import com.pelsalor.android.MyApplication;

/**
 * 专辑列表翻页监听器
 */
final class HotAlbumScrollListener implements AbsListView.OnScrollListener {
	/**
	 * 专辑列表碎片对象
	 */
	final HotAlbumFragment hotAlbumFragment;
	
	HotAlbumScrollListener(HotAlbumFragment hotAlbumFragment) {
		this.hotAlbumFragment = hotAlbumFragment;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0, 1 and 2 are the AbsListView idle, touch-scroll and fling states;
		// MyApplication.enabled is a shared static flag, false while the list moves.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 静止
			// Only the idle state sets the flag to true, so readers see false for the whole
			// gesture, including the fling that follows a touch.
			MyApplication.enabled = true;
			// albumAdapter stays null until the first album-list reply; on idle it is refreshed so
			// rows bound during movement are bound again.
			if(hotAlbumFragment.albumAdapter != null)
				hotAlbumFragment.albumAdapter.notifyDataSetChanged();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手滑动
			MyApplication.enabled = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 抛动
			MyApplication.enabled = false;
			break;

		// Any other state value leaves both the flag and the adapter untouched.
		default:
			break;
		}
		
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
