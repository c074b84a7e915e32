/*
 * Implementers get one call per finished AlbumImageLoader run, on the main thread.
 */
package com.pelsalor.android.util;

import android.graphics.Bitmap;

/**
 * Told by AlbumImageLoader when an album cover is done. The bitmap is null if the load failed.
 */
public interface AlbumBitmapCallback {

	void onBitmapLoaded(Bitmap bitmap);
}
