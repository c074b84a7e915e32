package com.pelsalor.android.adapter2;

import android.graphics.Bitmap;

import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.util.BitmapLoadCallback;
import com.pelsalor.android.util.DensityUtil;

/**
 * Delivers a loaded cover to a playing-list row, cropped to a top-left square and stored in
 * AppState.singerCoverCache.
 */
final class PlaySongCoverCallback implements BitmapLoadCallback {
	private final String url;
	final PlaySongListItemView view;

	PlaySongCoverCallback(PlaySongListItemView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void onLoadStarted() {
		 // Clears any previous cover while the download runs.
		 view.cover.setImageResource(R.drawable.player_default);
	}

	@Override
	public void onLoadComplete(Bitmap bitmap) {
		Bitmap albumCover = null;
		// A null bitmap falls back to the default image; a row rebound to another URL is left.
		if (bitmap != null && this.url.equals(view.cover.getTag())) {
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
