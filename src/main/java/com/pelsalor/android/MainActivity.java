/*
 * Sets up the main screen. It clears the exited flag, starts MusicService, creates the app folders
 * under /sdcard/Tunebox, and stores the screen size and a two-column grid cell width in AppState
 * for other code to read. Touching the screen outside any view that consumes the touch hides the
 * soft keyboard when a focused view holds it. Pause and resume are reported to the analytics
 * agent.
 */
package com.pelsalor.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.common.BaseActivity;
import com.pelsalor.android.util.DensityUtil;
import com.pelsalor.android.util.FileUtils;
import com.pelsalor.android.service.MusicService;

public class MainActivity extends BaseActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// 设置退出状态为false
		MyApplication.prefs.setExited(false);

		Intent serviceIntent = new Intent(MainActivity.this, MusicService.class);
		startService(serviceIntent);

		FileUtils.createDirectory("/sdcard/Tunebox/update/");
		FileUtils.createDirectory("/sdcard/Tunebox/download/");
		FileUtils.createDirectory("/sdcard/Tunebox/images/");
		FileUtils.createDirectory("/sdcard/Tunebox/lyric/");
		FileUtils.createDirectory("/sdcard/Tunebox/music/");
		FileUtils.createDirectory("/sdcard/Tunebox/splash/");
		FileUtils.createDirectory("/sdcard/Tunebox/images/local/");
		FileUtils.createDirectory("/sdcard/Tunebox/images/share/");

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// screenWidth and screenHeight receive the screen width and height in pixels.
		AppState.screenWidth = dm.widthPixels;
		AppState.screenHeight = dm.heightPixels;

		int margin = DensityUtil.dipToPx(MainActivity.this, 33.0F);

		// Two cells plus a 33 dp margin fill the width. For example, a 1080 px screen at density 3
		// gives a margin of 99 px and a cell width of (1080 - 99) / 2 = 490 by integer division.
		AppState.gridCellWidth = (AppState.screenWidth - margin) / 2;

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// getCurrentFocus() can return null when no view has focus, so it is checked before
			// its window token is read.
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

}
