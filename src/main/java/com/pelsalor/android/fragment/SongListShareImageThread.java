/*
 * Holds the song list fragment it writes into and the cover url it loads. The bitmap is assigned
 * to songListFragment.shareBitmap before the handler is told, so the handler can use either that
 * field or message.obj. The cache lookup and the cache write both use this url under the share
 * folder.
 */
package com.pelsalor.android.fragment;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.pelsalor.android.download.FileStore;
import com.pelsalor.android.download.HttpFetcher;

/**
 * Loads the share cover off the main thread and caches it by URL under the share folder. It ends
 * with message 0 (bitmap, possibly null) or with 256 on any exception, so the spinner always
 * stops.
 */
final class SongListShareImageThread extends Thread {
	SongListShareImageThread(SongListFragment songListFragment, String coverString) {
		super();
		this.songListFragment = songListFragment;
		imageUrl = coverString;
	}

	private final String imageUrl;
	final SongListFragment songListFragment;

	@Override
	public void run() {
		try {
			// An existing cache file is read as it is and never fetched again, even if it has
			// stopped decoding.
			if (!FileStore.exists(imageUrl, "/sdcard/Tunebox/images/share/")) {
				HttpFetcher fetcher = new HttpFetcher();
				byte[] data = fetcher.fetch(songListFragment.activity, imageUrl);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 1 decodes the image at full size.
				opts.inSampleSize = 1;
				songListFragment.shareBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				// Only bytes that decode are cached, so an unreadable download is fetched again
				// next time.
				if (songListFragment.shareBitmap != null) {
					FileStore.saveBytes(imageUrl, data, "/sdcard/Tunebox/images/share/");
				}
			} else {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				byte[] data = FileStore.readBytes(imageUrl, "/sdcard/Tunebox/images/share/");
				// If the cached bytes don't decode, shareBitmap becomes null and message 0 still
				// goes out, carrying null.
				songListFragment.shareBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			}
			Message message = new Message();
			message.obj = songListFragment.shareBitmap;
			message.what = 0;
			songListFragment.handler.sendMessage(message);
		} catch (Exception e) {
			// Failures from the fetch, the cache read or the decode all end here. shareBitmap
			// keeps whatever it was last assigned.
			e.printStackTrace();
			songListFragment.handler.sendEmptyMessage(256);
		}

	}
}
