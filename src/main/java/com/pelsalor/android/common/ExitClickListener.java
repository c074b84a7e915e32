/*
 * Starts the exit: cancels all app notifications, shows and animates the popup's loading
 * indicator, and hands the playlist save to a background ExitThread so the UI thread keeps
 * drawing.
 */
package com.pelsalor.android.common;

import android.view.View;

import com.pelsalor.android.MyApplication;

final class ExitClickListener implements android.view.View.OnClickListener {

	final BaseActivity activity;

	ExitClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MyApplication.notificationManager.cancelAll();
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.loadingAnimation.start();			
		new ExitThread(this).start();
	}

}
