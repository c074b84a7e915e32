/*
 * Ties the global MyApplication.enabled flag to the grid's scroll state. The flag is false while
 * the user drags or flings and true once scrolling stops. At that point the home adapter is told
 * its data changed, so the visible rows are rebuilt with the flag set.
 */
package com.pelsalor.android.fragment;

import android.widget.AbsListView;

import com.pelsalor.android.MyApplication;

/**
 * 主页翻页监听器
 */
final class HomeScrollListener implements AbsListView.OnScrollListener {
	/**
	 * 主页碎片对象
	 */
	final HomeFragment homeFragment;
	
	HomeScrollListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 静止
			MyApplication.enabled = true;
			// The adapter stays null until HomeHandler gets its first song-list reply.
			if(homeFragment.adapter != null)
				homeFragment.adapter.notifyDataSetChanged();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手滑动
			MyApplication.enabled = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 抛动
			MyApplication.enabled = false;
			break;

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
