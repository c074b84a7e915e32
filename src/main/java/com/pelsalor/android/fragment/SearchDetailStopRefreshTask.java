/*
 * Runnable that only ends the header refresh of the search detail pull-to-refresh view and loads
 * nothing.
 */
package com.pelsalor.android.fragment;

final class SearchDetailStopRefreshTask implements Runnable {
	private final SearchDetailFragment fragment;
	
	SearchDetailStopRefreshTask(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {		
		fragment.pullRefreshView.onHeaderRefreshComplete();
	}
}
