/*
 * Static helpers for pixel sizes, the app version and square bitmap crops.
 */
package com.pelsalor.android.util;

import android.content.Context;
import android.graphics.Bitmap;

public final class DensityUtil {

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to nearest. 10 dip at density 1.5 gives 15.5, cast
		// to 15; 3 dip gives 4.5 + 0.5, which is 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The app's versionName from its manifest, or "" when it can't be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The side of the top-left square crop of a bitmap, or 0 when there is none.
	 */
	public static int getSquareSize(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// Example: a 300x200 bitmap gives 200.
		return Math.min(bitmap.getWidth(), bitmap.getHeight());
	}
}
