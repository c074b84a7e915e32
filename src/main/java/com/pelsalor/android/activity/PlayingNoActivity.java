/*
 * Empty play list notice. Both its buttons and the back key close it with the same fade-in and
 * slide-down exit animation, and pause and resume are reported to MobclickAgent.
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.pelsalor.android.R;

/**
 * 播放列表为空提示界面
 * 
 */
@SuppressLint("NewApi")
public class PlayingNoActivity extends Activity implements View.OnClickListener {
	private ImageButton confirmButton;
	private ImageButton backButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playing_no_button:
			finish();
			// Must follow finish() to replace the default exit animation.
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_below_out);
			break;
		case R.id.playing_no_back:
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_below_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playing_no_list);

		backButton = (ImageButton) findViewById(R.id.playing_no_back);
		confirmButton = (ImageButton) findViewById(R.id.playing_no_button);

		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back press is consumed. Repeats from a held key, and all other keys,
		// return false and go unhandled here.
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_below_out);
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so the analytics session for this screen is ended and started.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
