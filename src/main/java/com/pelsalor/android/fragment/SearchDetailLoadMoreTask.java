/*
 * Runnable behind the search detail load-more footer. It advances one page counter, reloads the
 * results, then ends the footer refresh.
 */
package com.pelsalor.android.fragment;

final class SearchDetailLoadMoreTask implements Runnable {
	private final SearchDetailFragment fragment;
	
	SearchDetailLoadMoreTask(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {		
		// Only the counter for the current search type moves; the other keeps its value.
		if (fragment.searchType.equals("1")) {
			fragment.singerPage++;
		} else {
			fragment.songPage++;
		}
		fragment.loadSearchResults();
		
		fragment.pullRefreshView.onFooterRefreshComplete();
	}
}
