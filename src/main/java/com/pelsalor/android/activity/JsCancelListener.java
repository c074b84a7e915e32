package com.pelsalor.android.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnClickListener {
	final WebActivityChromeClient activity;
	private final JsResult result;

	JsCancelListener(WebActivityChromeClient activity, JsResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
