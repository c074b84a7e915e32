/*
 * Works like AsyncCoverLoader and uses its static load method, but reports only the result, with
 * no start callback.
 */
package com.pelsalor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Loads one album cover from the url given to execute() and hands the bitmap, or null on any
 * failure, to the callback on the main thread.
 */
public final class AlbumImageLoader extends AsyncTask<String, Void, Bitmap> {
	private final AlbumBitmapCallback callback;
	private final Context context;

	public AlbumImageLoader(AlbumBitmapCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		// Only the first url passed to execute is loaded; any others are ignored.
		return AsyncCoverLoader.load(context, urls[0]);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		callback.onBitmapLoaded(bitmap);
	}
}
