/*
 * Handler for the registration screen that turns a server reply into user feedback. It parses the
 * reply text into a response object, shows its message as a toast, and closes the screen with a
 * slide-out animation only when the error code is "0".
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.R;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.domain.MineResponseDomain;

final class RegisterHandler extends Handler
{
	final RegisterAcitity activity;
	
	RegisterHandler(RegisterAcitity registerActivity)
	{
		activity=registerActivity;
	}

	@Override
	@SuppressLint({"NewApi"})
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what) {
		// Only message 128 is handled, and its obj must be the response String.
		case 128:
			try {
				String result = (String)message.obj;
				MineResponseDomain response = (new ApiParser(activity)).parseMineResponse(result);
				String error = response.getError();
				RegisterAcitity.showToast(response.getResponse(),activity);
				if(error.equals("0"))
				{
					activity.finish();
					activity.overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
				}
			}
			catch (Exception e) {
				// Cast or parse failures are only logged, and the screen stays open.
				e.printStackTrace();
			}
			break;
		}
	}
}
