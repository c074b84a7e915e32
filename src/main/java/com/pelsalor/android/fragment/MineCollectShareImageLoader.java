/*
 * Worker thread that gets the share cover for MineCollectFragment. The bytes come from the SD-card
 * cache or, if no file exists, from the network. They are decoded at full size into
 * fragment.shareBitmap. It posts message 0 with the bitmap, or 256 on any exception, to
 * fragment.handler, whose thread does the UI work.
 */
package com.pelsalor.android.fragment;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.pelsalor.android.download.FileStore;
import com.pelsalor.android.download.HttpFetcher;

/**
 * Loads the large cover for sharing off the main thread and delivers it through the fragment's
 * handler.
 */
final class MineCollectShareImageLoader extends Thread {
    private final String imageUrl;
    final MineCollectFragment fragment;

    MineCollectShareImageLoader(MineCollectFragment fragment, String url) {
        this.fragment = fragment;
        this.imageUrl = url;
    }

    public final void run() {
	    try {
		    // Covers are cached on the SD card by URL, so a second share of the same song reads
		    // the file.
		    if (!FileStore.exists(this.imageUrl, "/sdcard/Tunebox/images/share/")) {
		    	HttpFetcher httpFetcher = new HttpFetcher();
			    // fetch blocks this thread; a network or decoding exception goes straight to the
			    // catch.
			    byte[] httpBytes = httpFetcher.fetch(this.fragment.activity, this.imageUrl);
			    BitmapFactory.Options options = new BitmapFactory.Options();
			    // A sample size of 1 keeps the full resolution for the share image.
			    options.inSampleSize = 1;
			    this.fragment.shareBitmap = BitmapFactory.decodeByteArray(httpBytes, 0, httpBytes.length, options);
			    // Bytes are cached only when they decode, so an undecodable response is never
			    // stored.
			    if (this.fragment.shareBitmap != null)
			    	FileStore.saveBytes(this.imageUrl, httpBytes, "/sdcard/Tunebox/images/share/");
		    } else {
		    	BitmapFactory.Options options = new BitmapFactory.Options();
		    	options.inSampleSize = 1;
		    	// Only the download branch checks the bitmap before saving. A cached file that
		    	// fails to decode therefore stays cached and gives null every time.
		    	byte[] httpBytes = FileStore.readBytes(this.imageUrl, "/sdcard/Tunebox/images/share/");
		    	this.fragment.shareBitmap = BitmapFactory.decodeByteArray(httpBytes, 0, httpBytes.length, options);
		    	
		    }
		    // Message 0 is sent even when decoding yields null; the handler then just hides the
		    // loader.
		    Message message = new Message();
		    message.obj = this.fragment.shareBitmap;
		    message.what = 0;
		    // The bitmap travels in message.obj, so the handler reads it from the message rather
		    // than from the field.
		    this.fragment.handler.sendMessage(message);
	    } catch (Exception e) {
		    e.printStackTrace();
		    // On any failure, message 256 hides the loader instead of leaving it spinning.
		    this.fragment.handler.sendEmptyMessage(256);
	    }
    }
}
