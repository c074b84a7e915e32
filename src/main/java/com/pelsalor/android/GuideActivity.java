/*
 * Shows the first-run guide as a swipeable ViewFlow whose pages come from GuideAdapter, with a
 * circle indicator that follows the current page. Pressing back marks the guide as seen and closes
 * the screen. Pause and resume are reported to the analytics agent.
 */
package com.pelsalor.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.pelsalor.android.adapter.GuideAdapter;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * 
 * 引导页
 */
@SuppressLint("NewApi")
public class GuideActivity extends Activity {

	private CircleFlowIndicator indicator;

	private ViewFlow viewFlow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);

		indicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		viewFlow.setAdapter(new GuideAdapter(this));

		viewFlow.setFlowIndicator(indicator);
		viewFlow.setSelection(0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否按下返回键，返回键keyCode为KeyEvent.KEYCODE_BACK，还有Home键、开始键、菜单键等
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Marking the guide shown before finishing makes SplashActivity skip the guide on the
			// next launch.
			MyApplication.prefs.markGuideShown();
			finish();
			return true;
		}
		// 其他按键不处理
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
