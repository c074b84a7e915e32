package com.pelsalor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pelsalor.android.download.HttpFetcher;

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
		try {
			byte[] data = new HttpFetcher().fetch(context, urls[0]);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		callback.onBitmapLoaded(bitmap);
	}
}
