/*
 * Positive-button listener for a JavaScript confirm dialog: clicking calls confirm on the stored
 * JsResult, so the page's confirm call returns true.
 */
package com.pelsalor.android.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener
{
	final WebActivityChromeClient chromeClient;
	
	JsConfirmClickListener(WebActivityChromeClient chromeClient, JsResult result)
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
