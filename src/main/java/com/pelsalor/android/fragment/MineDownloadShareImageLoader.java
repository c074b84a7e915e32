/*
 * Worker thread that gets the share cover for MineDownloadFragment. The bytes are read from the
 * SD-card share cache or downloaded when absent. They are decoded at full size into
 * fragment.shareBitmap and sent to fragment.handler as message 0, whose handler opens sharing on
 * its own thread.
 */
package com.pelsalor.android.fragment;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.pelsalor.android.download.FileStore;
import com.pelsalor.android.download.HttpFetcher;

/**
 * Fetches the share cover off the main thread, then posts it to the handler as message 0.
 */
final class MineDownloadShareImageLoader extends Thread {
    final MineDownloadFragment fragment;
    private final String imageUrl;

    MineDownloadShareImageLoader(MineDownloadFragment fragment, String imageUrl) {
        super();
        this.fragment = fragment;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        try {
            // Files under the share folder are keyed by the image URL, so it is downloaded only
            // once.
            if (!FileStore.exists(imageUrl,
                    "/sdcard/Tunebox/images/share/")) {
                // The download blocks this thread; any exception, including one from decoding,
                // leads to message 256.
                byte[] data = (new HttpFetcher()).fetch(fragment.activity, imageUrl);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A value of 1 decodes at full size.
                opts.inSampleSize = 1;
                fragment.shareBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                        opts);
                // Only bytes that decode into a bitmap are saved, so a failed download is never
                // cached.
                if (fragment.shareBitmap != null) {
                    FileStore.saveBytes(imageUrl, data, "/sdcard/Tunebox/images/share/");
                }
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                // Cached bytes are decoded without checking the result, so an undecodable file
                // arrives as message 0 with a null bitmap, and the handler then opens no share
                // panel.
                byte[] data = FileStore.readBytes(imageUrl,
                        "/sdcard/Tunebox/images/share/");
                fragment.shareBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                        opts);
            }
            Message message = new Message();
            message.obj = fragment.shareBitmap;
            message.what = 0;
            // sendMessage hands the bitmap over to the handler's looper thread, where the views
            // may be touched.
            fragment.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure sends 256 instead of 0.
            fragment.handler.sendEmptyMessage(256);
        }
    }
}
