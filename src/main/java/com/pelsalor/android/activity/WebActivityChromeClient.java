/*
 * WebView chrome client that replaces the browser's default prompts with the activity's own
 * non-cancelable dialogs. Geolocation requests ask the user and pass the answer to the callback
 * without retaining it. JavaScript alerts and confirms are answered through small listener classes
 * that hold the JsResult. Page titles are copied to the activity's title.
 */
package com.pelsalor.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebActivityChromeClient extends WebChromeClient
{
	final Activity activity;
	
	WebActivityChromeClient(Activity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onGeolocationPermissionsHidePrompt()
	{
		super.onGeolocationPermissionsHidePrompt();
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("\u63D0\u793A");
		builder.setMessage(origin + " \u8BF7\u6C42\u83B7\u53D6\u60A8\u7684\u4F4D\u7F6E");
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				// Grants access for this origin; the false retain flag means the WebView asks
				// again on the next request.
				callback.invoke(origin, true, false);
			}
		});
		builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				// Cancel denies access, again without retaining the choice.
				callback.invoke(origin, false, false);
			}
		});
		// The dialog cannot be dismissed with back, so it closes only through a button that
		// answers the callback.
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("\u63D0\u793A");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		// Returning true tells the WebView the app shows the dialog itself and will resolve
		// result; the page waits until the button is pressed.
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("\u63D0\u793A");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result));
		builder.setNeutralButton(android.R.string.cancel, new JsCancelListener(this, result));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title)
	{
		activity.setTitle(title);
		super.onReceivedTitle(view, title);
	}
}
