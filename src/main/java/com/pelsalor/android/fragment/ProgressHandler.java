/*
 * Sets the footer's progress bar to the played percentage whenever message 20 arrives.
 */
package com.pelsalor.android.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 更新播放栏的进度条
 */
final class ProgressHandler extends Handler {

	ProgressHandler(PlayFooterFragment footerFragment) {
		this.fragment = footerFragment;
	}

	final PlayFooterFragment fragment;

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 20:
			try {
				// Integer math truncates, so 30000 ms of 120000 gives 25. A zero duration throws,
				// and the empty catch leaves the bar unchanged.
				int percent = (fragment.currentPosition * 100) / fragment.duration;
				fragment.progressBar.setProgress(percent);
			} catch (Exception exception) {
			}
			break;
		}
	}
}
