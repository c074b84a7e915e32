/*
 * Runs the sign-in screen. The login button is enabled only while both fields hold non-blank text.
 * On click, the credentials are validated and posted on a background thread, with the result sent
 * to loginHandler. The third-party sign-in icons open WebActivity with a page address and title. A
 * broadcast with the web-login action finishes this screen, and the receiver for it is registered
 * in onCreate and released in onDestroy.
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.common.BaseActivity;
import com.pelsalor.android.download.FormPostTask;
import com.pelsalor.android.download.TextRequestTask;
import com.pelsalor.android.util.InputValidator;

import java.util.HashMap;
import java.util.Map;

/** @describe 登录 界面 */
@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity implements TextWatcher,View.OnClickListener {
	int loginSuccess = 0;
	/**
	 * Both the form post in onClick and the profile request in requestUserInfo use this handler,
	 * so both background results arrive through the same instance.
	 */
	Handler loginHandler = new LoginResultHandler(this);
	private ImageButton cancelButton;
	private Button registerButton;
	private EditText accountEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private TextView forgotPasswordText;
	private ImageView sinaLoginView;
	private ImageView qqLoginView;
	private ImageView baiduLoginView;
	private LoginReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		cancelButton = (ImageButton) findViewById(R.id.login_title_cancel);
		registerButton 	 = (Button) findViewById(R.id.login_title_registe);
		sinaLoginView = (ImageView) findViewById(R.id.sina_weibo);
		qqLoginView   = (ImageView) findViewById(R.id.qq_login);
		baiduLoginView= (ImageView) findViewById(R.id.baidu_login);
		accountEdit = (EditText) findViewById(R.id.login_ll);
		passwordEdit= (EditText) findViewById(R.id.password_ll);
		loginButton = (Button) findViewById(R.id.login_btn);
		forgotPasswordText =(TextView) findViewById(R.id.yiting_login_txt2);
		// This runs once before the listeners are attached, so the button starts disabled when the
		// fields are empty; afterTextChanged keeps it updated from then on.
		updateLoginButton();
		cancelButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		sinaLoginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		baiduLoginView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		accountEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		forgotPasswordText.setOnClickListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsalor.android.action_login_web");
		receiver = new LoginReceiver();
		// Paired with unregisterReceiver in onDestroy; a receiver left registered past destruction
		// is reported as leaked by Android.
		registerReceiver(receiver, filter);
	}
	
	/**
	 * Any broadcast matching the filter's action closes the screen with the same exit animation
	 * used by back and cancel; the intent's contents are never read.
	 */
	class LoginReceiver extends BroadcastReceiver{ 
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_below_out);
		}
	}

	// Fetches the user's profile in the background; the result goes to loginHandler
	void requestUserInfo(String token) {
		TextRequestTask userInfo = new TextRequestTask("https://my.musicsite.example/service/client/me.json", token, loginHandler);
		new Thread(userInfo).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null )
			unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero means only the first key-down of a held Back key acts, so holding
		// the key does not call finish repeatedly. Other keys return false without reaching
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_below_out);
			return true;
		} else {
			return false;
		}
	}

	private void updateLoginButton() {
		// Because of trimming, whitespace-only input counts as empty: an account of "  " keeps the
		// button disabled. Clickable and enabled are always switched together.
		String accountContent = accountEdit.getText().toString().trim();
		String passwordContent = passwordEdit.getText().toString().trim();
		if (accountContent.length() > 0 && passwordContent.length() > 0) {
			loginButton.setClickable(true);
			loginButton.setEnabled(true);
		} else {
			loginButton.setClickable(false);
			loginButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View arg0) {
		String url ;
		switch (arg0.getId()) {
		case R.id.login_title_cancel:
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_below_out);
			break;
		case R.id.login_title_registe:
			Intent intent1 = new Intent(LoginActivity.this,RegisterAcitity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_left_in, R.anim.alpha_out);
			break;
		case R.id.sina_weibo:
			url = "http://my.musicsite.example/login/connect/sina" ;
			openWebPage(url,"使用新浪微博登录");
			break;
		case R.id.qq_login:
			url = "http://my.musicsite.example/login/connect/qq" ;
			openWebPage(url,"使用QQ账号登录");
			break;
		case R.id.baidu_login:
			url = "http://my.musicsite.example/login/connect/baidu" ;
			openWebPage(url,"使用百度账号登录");
			break;
		case R.id.login_btn:
			// These values are read as typed, without the trimming updateLoginButton applies, and
			// are validated and sent in that form.
			String name = accountEdit.getText().toString();
			String pwd = passwordEdit.getText().toString();
			boolean isLegalName = InputValidator.isValidUserName(name);
			boolean isLegalPwd  = InputValidator.isValidPassword(pwd);
			// The name is checked first. On failure, only the account field is cleared and no
			// request is sent, so a bad password is reported only once the name passes.
			if (!isLegalName) {
				showToast("请输入符合条件的用户名", this);
				accountEdit.setText("");
				break ;
			}
			if (!isLegalPwd) {
				showToast("请输入符合条件的密码", this);
				passwordEdit.setText("");
				break;
			}
			// user_login and user_passwd are the form field names posted with the request; the
			// empty string and loginHandler are passed to FormPostTask as given.
			Map<String, String> userlog = new HashMap<String, String>() ;
			userlog.put("user_login", name);
			userlog.put("user_passwd", pwd);
			FormPostTask login = new FormPostTask("https://my.musicsite.example/service/client/login.json",userlog,"",loginHandler);
			// The post runs on a new thread so the UI thread is not blocked while it waits on the
			// network.
			new Thread(login).start();
			break;
		case R.id.yiting_login_txt2:
			Intent intent2 = new Intent(LoginActivity.this,SeekPasswordActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.slide_left_in, R.anim.alpha_out);
	
		default:
			break;
		}
	}
	
	 /**
	  * WebActivity receives the address under the extra key weburl and the title under webtitle.
	  * The animation matches the one used for the register and forgot-password screens.
	  */
	 private void openWebPage(String url , String title) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("weburl", url);
		intent.putExtra("webtitle", title);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.alpha_out);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Both edit fields register this activity as their watcher, so an edit in either one
		// re-checks the button.
		updateLoginButton();
	}
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
}
