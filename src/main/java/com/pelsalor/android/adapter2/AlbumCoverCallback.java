package com.pelsalor.android.adapter2;

import android.graphics.Bitmap;

import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.util.AlbumBitmapCallback;

/**
 * Sets a loaded album cover without cropping if the cell still shows this URL, and caches it in
 * AppState.albumCoverCache. A failed load shows the default image; a cell rebound meanwhile is left.
 */
final class AlbumCoverCallback implements AlbumBitmapCallback {
	final AlbumListItemView view;
	private final String url;

	
	AlbumCoverCallback(AlbumListItemView view, String url) {
		super();
		this.view = view;
		this.url = url;
	}



	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null && this.url.equals(view.image.getTag())) {
			view.image.setImageBitmap(bitmap);
			if (AppState.albumCoverCache.size() > 10) {
				AppState.albumCoverCache.remove(AppState.albumCoverCache.keySet().iterator().next());
			}
			AppState.albumCoverCache.put(url, bitmap);
		} else if (this.url.equals(view.image.getTag())) {
			view.image.setImageResource(R.drawable.home_gridview_default);
		}
	}
}
