/*
 * Builds the share bitmap for the search detail screen on a background thread. It reads the bitmap
 * from the share folder when a file exists for the url, and otherwise fetches it and caches it.
 * The result is stored on fragment.shareBitmap and also sent to the handler as message 0. Any
 * exception sends empty message 256 instead, so the handler hears back exactly once.
 */
package com.pelsalor.android.fragment;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.pelsalor.android.download.FileStore;
import com.pelsalor.android.download.HttpFetcher;

final class SearchDetailShareImageLoader extends Thread {
	private final SearchDetailFragment fragment;
	private final String imageUrl;
	
	SearchDetailShareImageLoader(SearchDetailFragment fragment, String imageUrl) {
		this.fragment = fragment;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public final void run() {
		try {
			byte[] bitmapData;
			// download and cache the image unless it is already on the card
			if (!FileStore.exists(imageUrl, "/sdcard/Tunebox/images/share/")) {
				bitmapData = new HttpFetcher().fetch(fragment.activity, imageUrl);
			
				BitmapFactory.Options options = new BitmapFactory.Options();				
				// A sample size of 1 decodes at full resolution.
				options.inSampleSize = 1;
				
				fragment.shareBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);			
				// Undecodable bytes are never cached, so the next share fetches them again.
				if (fragment.shareBitmap != null) {
					FileStore.saveBytes(imageUrl, bitmapData, "/sdcard/Tunebox/images/share/");
				}
				
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();				
				options.inSampleSize = 1;			
				bitmapData = FileStore.readBytes(imageUrl, "/sdcard/Tunebox/images/share/");
				// A cached file that no longer decodes still leads to message 0, with a null
				// bitmap.
				fragment.shareBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
			}
			Message message = new Message();
	        message.obj = fragment.shareBitmap;
	    	message.what = 0;	    	
	    	fragment.handler.sendMessage(message);			
		} catch (Exception e) {
			e.printStackTrace();				
			fragment.handler.sendEmptyMessage(256);
		}
	}
}
