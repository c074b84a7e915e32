/*
 * Handler for the password-recovery screen that turns a server reply into user feedback. It parses
 * the reply text into a response object, shows its message as a toast, and closes the screen with
 * a slide-out animation only when the error code is "0".
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.R;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.domain.MineResponseDomain;

final class SeekPasswordHandler extends Handler
{
	final SeekPasswordActivity activity;
	
	SeekPasswordHandler(SeekPasswordActivity seekPasswordActivity)
	{
		activity=seekPasswordActivity;
	}

	@Override
	@SuppressLint({"NewApi"})
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what) {
		// Only 128 is handled. obj must hold the response text, or the cast throws and is caught
		// below.
		case 128:
			try
			{
				String result = (String)message.obj;
				MineResponseDomain response = (new ApiParser(activity)).parseMineResponse(result);
				String error = response.getError();
				SeekPasswordActivity.showToast(response.getResponse(),activity);
				// Any other error code keeps the screen open; the toast is shown either way.
				if(error.equals("0"))
				{
					activity.finish();
					activity.overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			break;
		}
	}
}
