/*
 * Registration form with user name, email and password fields and an agreement checkbox. Edits
 * enable the register button only while all three fields are non-blank. A click then validates
 * each field and the checkbox in order. If all pass, it posts the form on a new thread, and
 * RegisterHandler receives the reply. The agreement link opens ProtocolActivity.
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 注册界面
 * 
 */
public class RegisterAcitity extends BaseActivity implements TextWatcher, View.OnClickListener {

	private ImageButton returnButton;
	private ImageButton homeButton;
	private TextView titleText;
	private EditText userNameEdit;
	private EditText emailEdit;
	private EditText passwordEdit;
	private Button registerButton;
	private TextView agreementText;
	private CheckBox agreementCheckBox;
	/**
	 * Created with the activity on the main thread, so replies that the background FormPostTask
	 * posts here are handled on the UI thread.
	 */
	Handler registerHandler = new RegisterHandler(this);

	/**
	 * Shared by all three fields. It rereads every field so the button reflects their combined
	 * state, and it trims, so a field holding only spaces counts as empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 输入框有内容则button可用，否则置灰
		String username = userNameEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		if (username.length() > 0 && email.length() > 0 && password.length() > 0) {
			registerButton.setClickable(true);
			registerButton.setEnabled(true);
		} else {
			registerButton.setClickable(false);
			registerButton.setEnabled(false);
		}
	}

	/**
	 * Required by TextWatcher and left empty, as is onTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_return_btn:
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			break;
		case R.id.register_btn:
			// Unlike the watcher, validation sees the untrimmed text.
			String userNameStr = userNameEdit.getText().toString();
			String emailStr = emailEdit.getText().toString();
			String passwordStr = passwordEdit.getText().toString();
			boolean isLegalName = InputValidator.isValidUserName(userNameStr);
			boolean isLegalEmail = InputValidator.isValidEmail(emailStr);
			boolean isLegalPwd = InputValidator.isValidPassword(passwordStr);
			// Checks run in the order name, email, password, agreement. Only the first failure is
			// shown and only that field is cleared, which disables the button again through the
			// watcher.
			if (!isLegalName) {
				showToast("请输入符合条件的用户名", this);
				userNameEdit.setText("");// 清空输入内容
				break;
			} else if (!isLegalEmail) {
				showToast("请输入有效的邮箱地址", this);
				emailEdit.setText("");// 清空输入内容
				break;
			} else if (!isLegalPwd) {
				showToast("请输入符合条件的密码", this);
				passwordEdit.setText("");// 清空输入内容
				break;
			} else if (!agreementCheckBox.isChecked()) {
				showToast("你必须同意《示例网站注册协议》", this);
				break;
			} else {
				// Keys are the form field names sent in the register post.
				Map<String, String> RegisterMap = new HashMap<String, String>();
				RegisterMap.put("user_login", userNameStr);
				RegisterMap.put("user_email", emailStr);
				RegisterMap.put("user_passwd", passwordStr);
				FormPostTask formPostTask = new FormPostTask("https://my.music.example/service/client/register.json",
						RegisterMap, "", registerHandler);
				// The post runs off the main thread, and its outcome arrives only through
				// registerHandler.
				new Thread(formPostTask).start();
			}
			break;
		case R.id.register_agreement:
			// Enters with slide-left; ProtocolActivity leaves with slide-right.
			Intent intent = new Intent(this, ProtocolActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.alpha_out);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		homeButton = (ImageButton) findViewById(R.id.mine_home_btn);
		returnButton = (ImageButton) findViewById(R.id.mine_return_btn);
		titleText = (TextView) findViewById(R.id.mine_title_txt);
		userNameEdit = (EditText) findViewById(R.id.user_name_et);
		emailEdit = (EditText) findViewById(R.id.email_et);
		passwordEdit = (EditText) findViewById(R.id.password_et);
		registerButton = (Button) findViewById(R.id.register_btn);
		agreementText = (TextView) findViewById(R.id.register_agreement);
		agreementCheckBox = (CheckBox) findViewById(R.id.register_agreement_checkbox);

		titleText.setText(R.string.register_txt);
		homeButton.setVisibility(View.GONE);

		returnButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// The same watcher is on all three fields, so the button keeps its layout state until the
		// first edit.
		userNameEdit.addTextChangedListener(this);
		emailEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		agreementText.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes like the return button; held-key repeats are not consumed.
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			flag = true;
		}
		return flag;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
