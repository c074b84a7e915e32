package com.pelsalor.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a file the focus page links to over to the browser, which downloads it.
 */
final class FocusDownloadListener implements DownloadListener
{
	final WebFocusActivity activity;
	
	FocusDownloadListener(WebFocusActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		activity.startActivity(intent);
	}
}
