/*
 * Runs on a worker thread so that disk and network reads stay off the handler's thread. If the
 * share cache has no file for the URL, the cover is downloaded, decoded at full size and saved.
 * Otherwise the cached bytes are read and decoded. The bitmap goes into fragment.shareBitmap and
 * is also sent as message 0, where the handler does the UI work.
 */
package com.pelsalor.android.fragment;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.pelsalor.android.download.FileStore;
import com.pelsalor.android.download.HttpFetcher;

/**
 * Loads the share cover from the cache or the network, then posts it to CollectShareHandler. what is 0
 * with the bitmap (possibly null), or 256 on any exception; CollectShareHandler ignores 256.
 */
final class CollectShareImageThread extends Thread {
	final CollectFragment fragment;
	private final String imageUrl;

	CollectShareImageThread(CollectFragment fragment, String imageUrl) {
		this.fragment = fragment;
		this.imageUrl = imageUrl;
	}
	@Override
	public void run() {
		try {
			// The cache is keyed by the image URL within the share folder.
			if (!FileStore.exists(imageUrl, "/sdcard/Tunebox/images/share/")) {
				HttpFetcher fetcher = new HttpFetcher();
				// fetch blocks this thread, and any exception it throws skips to the catch.
				byte[] streamData = fetcher.fetch(fragment.activity, imageUrl);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 1 decodes at full resolution.
				opts.inSampleSize = 1;
				fragment.shareBitmap = BitmapFactory.decodeByteArray(streamData, 0, streamData.length, opts);
				// Only bytes that decode to a bitmap are cached, so an undecodable response is
				// fetched again next time.
				if (fragment.shareBitmap != null) {
					FileStore.saveBytes(imageUrl, streamData, "/sdcard/Tunebox/images/share/");
				}
			} else {
				// 不压缩图片
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				// Cached bytes are decoded without a null check on the bitmap, so a cached file
				// that fails to decode is still sent as a null cover.
				byte[] bytes = FileStore.readBytes(imageUrl, "/sdcard/Tunebox/images/share/");
				fragment.shareBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			}
			// 信息处理
			Message message = new Message();
			// A null bitmap here makes CollectShareHandler skip the share dialog.
			message.obj = fragment.shareBitmap;
			message.what = 0;
			// sendMessage queues the message on the handler's looper, so handleMessage runs there
			// and not on this thread.
			fragment.handler.sendMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
			// 信息处理
			fragment.handler.sendEmptyMessage(256);
		}
	}
}
