/*
 * Password reset screen. The user enters an email, and the code button validates it and, if it is
 * valid, posts it on a new thread. SeekPasswordHandler receives the reply. A
 * SeekPasswordTextWatcher built with this activity follows edits to the field.
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.common.BaseActivity;
import com.pelsalor.android.download.FormPostTask;
import com.pelsalor.android.util.InputValidator;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码找回界面
 * 
 */
public class SeekPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton returnButton;
	private ImageButton homeButton;
	private TextView titleText;
	/**
	 * Package-private, unlike the title bar views, so other classes in this package can reach
	 * them.
	 */
	EditText emailEdit;
	Button codeButton;
	/**
	 * Built on the main thread with the activity, so the reply to the background post is handled
	 * on the UI thread.
	 */
	Handler seekPasswordHandler = new SeekPasswordHandler(this);

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_return_btn:
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			break;
		case R.id.seek_code_btn:
			String emailStr = emailEdit.getText().toString();
			// Validation uses the raw text without trimming. An invalid address is cleared and a
			// toast is shown instead of posting.
			boolean res = InputValidator.isValidEmail(emailStr);
			if (res) {
				// One-entry form holding only the email.
				Map<String, String> seekPasswordMap = new HashMap<String, String>();
				seekPasswordMap.put("user_email", emailStr);
				FormPostTask formPostTask = new FormPostTask("http://my.music.example/service/client/reset_password.json",
						seekPasswordMap, "", seekPasswordHandler);
				// The request runs off the main thread, and its outcome arrives only through
				// seekPasswordHandler.
				new Thread(formPostTask).start();
			} else {
				showToast("请输入有效的邮箱地址", this);
				emailEdit.setText("");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek_password);

		homeButton = (ImageButton) findViewById(R.id.mine_home_btn);
		returnButton = (ImageButton) findViewById(R.id.mine_return_btn);
		titleText = (TextView) findViewById(R.id.mine_title_txt);
		emailEdit = (EditText) findViewById(R.id.seek_password);
		codeButton = (Button) findViewById(R.id.seek_code_btn);

		titleText.setText(R.string.find_code_txt);
		homeButton.setVisibility(View.GONE);

		returnButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		emailEdit.addTextChangedListener(new SeekPasswordTextWatcher(this));
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes with the same exit as the return button; repeats are not consumed.
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			flag = true;
		}
		return flag;
	}

}
