/*
 * WebView client for the web login screen. When the profile page finishes loading, it reads the
 * session cookies, stores the auth token and decoded nickname in preferences, broadcasts a login
 * action and closes the screen; cookies are synced after every page. Phone links go to the dialer
 * and mobile-site links to another app, while other links stay in this WebView.
 */
package com.pelsalor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.util.FileUtils;

import java.net.URLDecoder;

final class WebActivityViewClient extends WebViewClient
{
	final WebActivity activity;
	
	WebActivityViewClient(WebActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onPageFinished(WebView webview, String url)
	{
		super.onPageFinished(webview, url);
		if(url.equals("http://my.music.example/profile"))
		{
			// A semicolon is appended so the last cookie also ends with a separator before values
			// are extracted.
			String cookies = activity.cookieManager.getCookie(url) + ";";
			String authToken = FileUtils.getCookieValue(cookies, "OneAuth");
			String nickName = URLDecoder.decode(FileUtils.getCookieValue(cookies, "OneNick"));
			MyApplication.prefs.setUserName(nickName);
			MyApplication.prefs.setAuthToken(authToken);
			Intent intent = new Intent("com.pelsalor.android.action_login_web");
			activity.sendBroadcast(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
		}
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		boolean flag;
		if(url.startsWith("tel:"))
		{
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
			activity.startActivity(intent);
			flag = true;
		} else
		if(url.contains("http://m.music.example"))
		{
			Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(url));
			activity.startActivity(intent1);
			flag = true;
		} else
		if(url.equals("about:blank"))
		{
			// Returning false lets the WebView load about:blank itself; other URLs are loaded
			// explicitly and reported as handled.
			flag = false;
		} else
		{
			webview.loadUrl(url);
			flag = true;
		}
		return flag;
	}

	@Override
	public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
	{
		super.onPageStarted(webview, url, bitmap);
	}

}
