/*
 * WebView download hook. Each download request becomes a VIEW intent, so the file is handled
 * outside the app.
 */
package com.pelsalor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a file the page links to over to the browser, which downloads it. WebActivity and
 * WebFocusActivity both use it.
 */
final class WebDownloadListener implements DownloadListener
{
	final Activity activity;
	
	WebDownloadListener(Activity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		// Only the url is used; the user agent, disposition, MIME type and length are dropped.
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		activity.startActivity(intent);
	}
}
