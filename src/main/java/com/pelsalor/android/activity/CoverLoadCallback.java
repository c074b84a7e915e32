/*
 * Receives the result of a cover bitmap load for PlayActivity and writes it straight into the
 * activity's fields. The start callback does nothing.
 */
package com.pelsalor.android.activity;

import android.graphics.Bitmap;

import com.pelsalor.android.R;
import com.pelsalor.android.util.BitmapLoadCallback;

/**
 * Shows the loaded album cover on the play screen and keeps it as the image to share. A null
 * bitmap shows the default cover.
 */
final class CoverLoadCallback implements BitmapLoadCallback {
	final PlayActivity activity;

	CoverLoadCallback(PlayActivity playactivity) {
		activity = playactivity;
	}

	@Override
	public final void onLoadStarted() {
	}

	@Override
	public final void onLoadComplete(Bitmap bitmap) {
		if (bitmap != null) {
			activity.albumArt.setImageBitmap(bitmap);
			activity.activityImage.setImageBitmap(bitmap);
			activity.shareBitmap = bitmap;
		} else {
			// Only albumArt falls back to the default drawable. activityImage and shareBitmap keep
			// what an earlier successful load put there.
			activity.albumArt.setImageResource(R.drawable.home_gridview_default);
		}
	}
}
