/*
 * AsyncTask that downloads and decodes an image off the main thread and saves it to disk through
 * ImageLoader.saveBitmap. It then stores a 100x100 scaled copy in the loader's memory cache and
 * hands the full bitmap to the listener on the main thread. It never sets the ImageView itself.
 */
package com.pelsalor.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

final class ImageDownloadTask extends AsyncTask {
	final ImageLoader loader;
	private ImageView view;
	private String url;
	private Context context;
	private ImageLoadListener listener;

	public ImageDownloadTask(ImageLoader imageLoader, String url,
			ImageView view, Context context,
			ImageLoadListener listener) {
		super();
		this.loader = imageLoader;
		this.view = view;
		this.url = url;
		this.context = context;
		this.listener = listener;
	}

	private Bitmap downloadBitmap() {
		Bitmap result = null;
		try {
			if (url != null) {
				InputStream in = new URL(url).openStream();
				result = BitmapFactory
				.decodeStream(in);
				in.close();
				ImageKeys.init();
				String imageKey = ImageKeys.keyFor(url);
				// When the save fails, the .dat file, possibly partly written, is removed so that
				// loadDiskBitmap does not decode it later.
				if (!this.loader.saveBitmap(context, imageKey, result)) {
					// drop the partly written file
					try {
						new File("/sdcard/Tunebox/images/", imageKey
								.replace(".jpg", ".dat")).delete();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// The entry is keyed by url, matching display's lookup, and the soft reference
				// lets the collector reclaim it. If decoding gave null, scaling throws here, and
				// the catch returns null.
				loader.memoryCache.put(url, new SoftReference(Bitmap
						.createScaledBitmap(result, 100, 100, true)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}

		return result;

	}

	@Override
	protected final Object doInBackground(Object not_used[]) {
		return downloadBitmap();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (listener != null) {
			listener.onBitmapLoaded((Bitmap) result, url);
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
