/*
 * Agreement screen opened from registration. It puts the agreement title in the shared title bar,
 * hides the home button, and closes through the return button or the back key with a slide-right
 * exit.
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelsalor.android.R;

/**
 * 协议界面
 * 
 */
@SuppressLint("NewApi")
public class ProtocolActivity extends Activity implements View.OnClickListener {

	private ImageButton returnButton;
	private ImageButton homeButton;
	private TextView titleText;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the return button has a listener, so this is the one case.
		case R.id.mine_return_btn:
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_setting_protocol);

		returnButton = (ImageButton) findViewById(R.id.mine_return_btn);
		homeButton = (ImageButton) findViewById(R.id.mine_home_btn);
		titleText = (TextView) findViewById(R.id.mine_title_txt);

		// The title bar's home button is hidden and gets no listener.
		homeButton.setVisibility(View.GONE);
		titleText.setText(getString(R.string.protocol_yiting));

		returnButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean flag = false;
		// Held-key repeats are not consumed, so only one finish runs per press.
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Session tracking, paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
