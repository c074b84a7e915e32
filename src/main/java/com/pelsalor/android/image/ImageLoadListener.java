/*
 * Receives the downloaded bitmap, null on failure, along with its url.
 */
package com.pelsalor.android.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {

	public abstract void onBitmapLoaded(Bitmap bitmap, String url);

}
