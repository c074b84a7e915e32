/*
 * Finishes the exit on the UI thread once ExitThread sends message 11. It stops the loading
 * indicator, broadcasts the stop action, calls exitApp and dismisses the popup. Other message
 * codes are ignored.
 */
package com.pelsalor.android.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ExitHandler extends Handler {
		
	final BaseActivity activity;
	
	ExitHandler(BaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loadingAnimation.stop();
			activity.sendBroadcast(new Intent("com.pelsalor.android.stop"));
			activity.app.exitApp();
			activity.exitPopup.dismiss();
			break;
		}
	}
}
