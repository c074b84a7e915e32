/*
 * Dialog button listener for a JavaScript alert: clicking the button confirms the stored JsResult,
 * which lets the page's blocked alert call return.
 */
package com.pelsalor.android.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertClickListener implements DialogInterface.OnClickListener
{
	final WebActivityChromeClient chromeClient;
	
	JsAlertClickListener(WebActivityChromeClient chromeClient, JsResult result)
	{
		this.chromeClient=chromeClient;
		this.result=result;
	}

	private final JsResult result;
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		result.confirm();
	}

}
