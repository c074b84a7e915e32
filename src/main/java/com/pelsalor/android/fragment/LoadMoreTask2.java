package com.pelsalor.android.fragment;

final class LoadMoreTask2 implements Runnable {
	private final SearchDetailFragment fragment;
	
	LoadMoreTask2(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {		
		if (fragment.searchType.equals("1")) {
			fragment.singerPage++;
		} else {
			fragment.songPage++;
		}
		fragment.loadSearchResults();
		
		fragment.pullRefreshView.onFooterRefreshComplete();
	}
}
