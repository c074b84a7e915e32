/*
 * Dialog click listener that cancels the JsResult it was built with, so the page's JavaScript
 * dialog ends as dismissed.
 */
package com.pelsalor.android.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnClickListener {
	final WebActivityChromeClient chromeClient;
	private final JsResult result;

	JsCancelListener(WebActivityChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
