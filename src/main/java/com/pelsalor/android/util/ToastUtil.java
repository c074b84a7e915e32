/*
 * Shows Android toasts, mapping a duration in milliseconds onto the platform's two fixed toast
 * lengths.
 */
package com.pelsalor.android.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	/** Shows a toast, long when the duration is 1000 ms or more. */
	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration >= 1000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		// A duration of 0 always gives the short toast.
		show(context, context.getString(resId), 0);
	}
}
