package com.pelsalor.android.fragment;

final class StopRefreshTask2 implements Runnable {
	private final SearchDetailFragment fragment;
	
	StopRefreshTask2(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {		
		fragment.pullRefreshView.onHeaderRefreshComplete();
	}
}
