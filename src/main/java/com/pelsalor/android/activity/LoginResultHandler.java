/*
 * Handles network replies for LoginActivity in two stages, chosen by its loginSuccess field. While
 * loginSuccess is not 1, the reply is parsed as user info. On error code "0" the login name and
 * token are saved, loginSuccess is set to 1, and requestUserInfo sends a second request with the
 * token. When loginSuccess is 1, the reply is parsed as a user header. On success the user name is
 * saved, SynchronousService is started, the login broadcast is sent and the screen closes.
 */
package com.pelsalor.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.domain.UserHeader;
import com.pelsalor.android.domain.UserInfoHeader;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.util.AppSettings;
import com.pelsalor.android.service.SynchronousService;

/**
 * 登录状态返回handler
 * 
 */
final class LoginResultHandler extends Handler {
	final LoginActivity loginActivity;
	private ApiParser parser;

	LoginResultHandler(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Messages with any other what value are ignored.
		case 128:
			try {
				String result = (String) msg.obj;
				parser = new ApiParser(loginActivity);
				if (loginActivity.loginSuccess == 1) {
					// 用户返回结果集
					UserHeader mUserHeader = parser.parseUserHeader(result);
					// An error code of "0" means success; any other code shows the server's
					// response text as a toast.
					if (mUserHeader.getError().equals("0")) {
						AppSettings prefs = MyApplication.prefs;
						prefs.setUserName(mUserHeader.getUser().getUserName());
						// 开启同步服务
						Intent synchronousService = new Intent(loginActivity, SynchronousService.class);
						loginActivity.startService(synchronousService);
						// 发送登录广播
						Intent loginIntent = new Intent("com.pelsalor.android.action_login");
						loginActivity.sendBroadcast(loginIntent);
						loginActivity.finish();
						loginActivity.overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
					} else {
						// Back to the first stage, so the next reply is parsed as user info again.
						loginActivity.loginSuccess = 0;
						LoginActivity.showToast(parser.parseMineResponse(result).getResponse(), loginActivity);
					}
				} else {
					// 用户详细信息结果集
					UserInfoHeader mUserInfoHeader = parser.parseUserInfoHeader(result);
					if (mUserInfoHeader.getError().equals("0")) {
						loginActivity.loginSuccess = 1;
						AppSettings prefs = MyApplication.prefs;
						prefs.setUserName(mUserInfoHeader.getUserInfo().getUserLogin());
						prefs.setAuthToken(mUserInfoHeader.getUserInfo().getToken());
						loginActivity.requestUserInfo(mUserInfoHeader.getUserInfo().getToken());
					} else {
						LoginActivity.showToast(parser.parseMineResponse(result).getResponse(), loginActivity);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				loginActivity.loginSuccess = 0;
				LoginActivity.showToast(loginActivity.getString(R.string.net_error), loginActivity);
			}
			break;
		}
	}
}
