/*
 * Gets the album cover used for sharing on a background thread. If FileStore finds a copy in the
 * share image directory, that copy is decoded. Otherwise the image is downloaded over HTTP, and
 * the bytes are saved only if they decode to a bitmap. The result goes into owner.shareBitmap and
 * is also sent to the fragment's handler as message 0, even when it is null. Any exception sends
 * message 256 instead.
 */
package com.pelsalor.android.fragment;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.pelsalor.android.download.FileStore;
import com.pelsalor.android.download.HttpFetcher;

final class ShareImageThread extends Thread {

	@Override
	public final void run() {
		try {
			boolean exists = FileStore.exists(imageUrl, "/sdcard/Tunebox/images/share/");
			if (!exists) {
				HttpFetcher httpFetcher = new HttpFetcher();
				byte[] bitmapData = httpFetcher.fetch(owner.activity, imageUrl);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// An inSampleSize of 1 decodes at full resolution, with no downscaling.
				options.inSampleSize = 1;
				owner.shareBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
				if (owner.shareBitmap != null) {
					FileStore.saveBytes(imageUrl, bitmapData, "/sdcard/Tunebox/images/share/");
				}
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				byte[] bitmapData = FileStore.readBytes(imageUrl, "/sdcard/Tunebox/images/share/");
				owner.shareBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
			}
			Message message = new Message();
			message.obj = owner.shareBitmap;
			message.what = 0;
			owner.handler.sendMessage(message);
		} catch (Exception exception) {
			exception.printStackTrace();
			owner.handler.sendEmptyMessage(256);
		}
	}

	private final String imageUrl;
	final SingerDetailFragment owner;

	ShareImageThread(SingerDetailFragment fragment, String imageUrl) {
		super();
		owner = fragment;
		this.imageUrl = imageUrl;
	}

}
