/*
 * Both methods run on the main thread, onLoadStarted always before onLoadComplete.
 */
package com.pelsalor.android.util;

import android.graphics.Bitmap;

/**
 * Told by AsyncCoverLoader when a cover starts loading and when it is done. The bitmap is null if
 * the load failed.
 */
public interface BitmapLoadCallback {

	void onLoadStarted();

	void onLoadComplete(Bitmap bitmap);
}
