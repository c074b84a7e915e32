package com.pelsalor.android.adapter2;

import android.graphics.Bitmap;

import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.util.BitmapLoadCallback;
import com.pelsalor.android.util.DensityUtil;

/**
 * Receives an asynchronously loaded singer cover for one row.
 */
final class SingerCoverCallback implements BitmapLoadCallback {
	private final String url;
	final SingerListItemView view;

	SingerCoverCallback(SingerListItemView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void onLoadStarted() {
	}

	@Override
	public void onLoadComplete(Bitmap bitmap) {
		Bitmap albumCover = null;
		// The row may have been rebound while loading; then it is left as it is. A null bitmap
		// falls back to the default image.
		if (bitmap != null && this.url.equals(view.cover.getTag())) {
			// Crops a square of side h from the top-left corner.
			int h = DensityUtil.getSquareSize(bitmap);
			albumCover = Bitmap.createBitmap(bitmap, 0, 0, h, h);
			view.cover.setImageBitmap(albumCover);
			if (AppState.singerCoverCache.size() > 10) {
				AppState.singerCoverCache.remove(AppState.singerCoverCache.keySet().iterator().next());
			}
			AppState.singerCoverCache.put(url, albumCover);
		} else if (this.url.equals(view.cover.getTag())) {
			view.cover.setImageResource(R.drawable.player_default);
		}
	}
}
