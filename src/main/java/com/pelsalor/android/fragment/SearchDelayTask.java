/*
 * This task runs on the Timer thread and only posts message 66, so the UI work happens on the
 * handler's thread.
 */
package com.pelsalor.android.fragment;

import java.util.TimerTask;

final class SearchDelayTask extends TimerTask {
	final SearchFragment fragment;

	SearchDelayTask(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(66);
	}
}
