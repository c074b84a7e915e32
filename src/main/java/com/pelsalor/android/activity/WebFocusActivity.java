/*
 * Web screen built like WebActivity but driven by FocusWebViewClient, which turns singer, album
 * and player pages into broadcasts and finishes this activity. onCreate reads the weburl and
 * webtitle extras, configures the WebView and its clients, then loads the URL. Back walks the
 * history before closing. Cookie syncing follows pause and resume, and onDestroy detaches and
 * destroys the WebView.
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelsalor.android.R;

/**
 * 网页浏览界面，拦截歌手/专辑/歌曲链接并交给应用处理
 * 
 */
public class WebFocusActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private String url;
	private String title;
	private RelativeLayout container;
	private WebSettings webSettings;
	private ImageButton returnButton;
	private ImageButton homeButton;
	private TextView titleText;
	private CookieManager cookieManager;

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_return_btn:
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			break;
		}
	}

	/**
	 * Silences deprecation warnings from calls such as setSavePassword and CookieSyncManager.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		// Missing extras come back null. The title is shown as is, and an absent or empty URL is
		// replaced below.
		url = getIntent().getStringExtra("weburl");
		title = getIntent().getStringExtra("webtitle");

		returnButton = (ImageButton) findViewById(R.id.mine_return_btn);
		homeButton = (ImageButton) findViewById(R.id.mine_home_btn);
		titleText = (TextView) findViewById(R.id.mine_title_txt);
		webView = (WebView) findViewById(R.id.webview);
		container = (RelativeLayout) findViewById(R.id.webviewRelativeLayout);
		webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSavePassword(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// On API 15 the zoom controls are switched back off; elsewhere they stay on.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			webSettings.setBuiltInZoomControls(true);
		} else {
			webSettings.setBuiltInZoomControls(false);
		}
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setGeolocationEnabled(false);
		webView.setDownloadListener(new WebDownloadListener(this));
		// FocusWebViewClient is what sets this screen apart, since it closes the screen when a
		// catalogue page starts loading.
		webView.setWebViewClient(new FocusWebViewClient(this));
		webView.setWebChromeClient(new WebActivityChromeClient(this));
		titleText.setText(title);
		returnButton.setOnClickListener(this);
		homeButton.setVisibility(View.GONE);

		if (url == null || url.length() == 0) {
			// Fallback to the mobile site's home page.
			url = "http://m.music.example";
		}

		webView.loadUrl(url);

		// Must run before CookieSyncManager.getInstance is called in onResume and in
		// FocusWebViewClient.onPageFinished.
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detach first, because destroy expects a WebView already removed from the view system.
		container.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean flag = false;
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// History is walked before closing, and the press is consumed either way.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			}
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with startSync in onResume, so cookie syncing runs only while the screen is
		// visible.
		CookieSyncManager.getInstance().stopSync();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
		MobclickAgent.onResume(this);
	}
}
