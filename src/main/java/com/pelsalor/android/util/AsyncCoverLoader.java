/*
 * Drives one BitmapLoadCallback through a load. onLoadStarted comes before the work and
 * onLoadComplete comes after it, both on the main thread, while the fetch and decode run in the
 * background.
 */
package com.pelsalor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pelsalor.android.download.HttpFetcher;

/**
 * Loads one cover image from the url given to execute() and hands the bitmap, or null on any
 * failure, to the callback on the main thread.
 */
public final class AsyncCoverLoader extends AsyncTask<String, Void, Bitmap> {
	private final BitmapLoadCallback callback;
	private final Context context;

	public AsyncCoverLoader(BitmapLoadCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		callback.onLoadStarted();
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		return load(context, urls[0]);
	}

	/** The image at the url, or null on any failure. AlbumImageLoader loads through it too. */
	static Bitmap load(Context context, String url) {
		try {
			byte[] data = new HttpFetcher().fetch(context, url);
			// decodeByteArray returns null for bytes that are not an image, and every exception
			// becomes null too, so callers only ever get a bitmap or null.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		callback.onLoadComplete(bitmap);
	}
}
