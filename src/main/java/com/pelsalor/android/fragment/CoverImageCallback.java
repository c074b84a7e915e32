/*
 * Receives the progress of the singer cover load that showSingerInfo starts. The default player
 * image shows while loading and when the result is null. A loaded bitmap is cropped to a square
 * taken from its top-left corner and then shown.
 */
package com.pelsalor.android.fragment;

import android.graphics.Bitmap;

import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.util.BitmapLoadCallback;
import com.pelsalor.android.util.DensityUtil;

final class CoverImageCallback implements BitmapLoadCallback {

	@Override
	public final void onLoadComplete(Bitmap bitmap) {
		if (bitmap != null) {
			int squareSize = DensityUtil.getSquareSize(bitmap);
			Bitmap squareBitmap = Bitmap.createBitmap(bitmap, 0, 0, squareSize, squareSize);
			owner.coverView.setImageBitmap(squareBitmap);
			// This is the same key that showSingerInfo looks up, so later visits show the cover
			// without loading it again.
			AppState.singerCoverCache.put(imageUrl, squareBitmap);
		} else {
			owner.coverView.setImageResource(R.drawable.player_default);
		}
	}

	@Override
	public final void onLoadStarted() {
		owner.coverView.setImageResource(R.drawable.player_default);
	}

	private final String imageUrl;
	private final SingerDetailFragment owner;

	CoverImageCallback(SingerDetailFragment fragment, String imageUrl) {
		super();
		owner = fragment;
		this.imageUrl = imageUrl;
	}
}
