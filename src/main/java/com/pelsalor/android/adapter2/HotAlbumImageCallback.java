/*
 * Finishes one cover download for a HotAlbumItemView. It checks that the view still wants this
 * URL, then shows either the bitmap or the placeholder. A good bitmap is also stored in
 * AppState.albumCoverCache, the map that bind checks before it starts another download.
 */
package com.pelsalor.android.adapter2;

import android.graphics.Bitmap;

import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.util.AlbumBitmapCallback;

/**
 * Receives one AlbumImageLoader result for the URL fixed at construction.
 */
final class HotAlbumImageCallback implements AlbumBitmapCallback {

	private final String imageUrl;
	final HotAlbumItemView itemView;
	HotAlbumImageCallback(HotAlbumItemView paramItemView,
			String paramString) {
		this.itemView = paramItemView;
		this.imageUrl = paramString;
	}

	@Override
	public final void onBitmapLoaded(Bitmap paramBitmap) {
		// The bitmap is applied only if it is non-null and the view's tag still equals this URL. A
		// view rebound to another album is left as it is; a failed load gets the placeholder.
		if (paramBitmap != null && imageUrl.equals(itemView.imageView.getTag())) {
			itemView.imageView.setImageBitmap(paramBitmap);
			// At more than 10 entries, the first key from the map's iterator is removed before the
			// put. So 11 entries drop to 10, and a new key brings the count back to 11.
			// SingerDetailAlbumImageCallback uses the same cache.
			if (AppState.albumCoverCache.size() > 10) {
    			AppState.albumCoverCache.remove(AppState.albumCoverCache.keySet().iterator().next());
    		}
			// Only successful, still-wanted loads are cached, keyed by the rewritten URL that bind
			// looks up.
			AppState.albumCoverCache.put(imageUrl, paramBitmap);
		}else if (imageUrl.equals(itemView.imageView.getTag()))
			itemView.imageView.setImageResource(R.drawable.home_gridview_default);
	}
}
