/*
 * Receives a loaded cover for the play footer. It finds the view tagged with that URL, crops the
 * bitmap to a square taken from its top-left corner and shows it, or shows the default player
 * image when the crop is not possible.
 */
package com.pelsalor.android.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelsalor.android.R;
import com.pelsalor.android.util.DensityUtil;
import com.pelsalor.android.image.ImageLoadListener;

/**
 * Shows a square crop of a loaded cover, or the default player image.
 */
final class PlayFooterCoverCallback implements ImageLoadListener {

	PlayFooterCoverCallback(PlayFooterFragment footerFragment, ImageView imageview) {
		this.fragment = footerFragment;
		this.imageView = imageview;
	}

	/**
	 * The view the tag search starts from; the matching view may be this view itself or one of its
	 * children.
	 */
	private final ImageView imageView;
	final PlayFooterFragment fragment;

	public final void onBitmapLoaded(Bitmap bitmap, String url) {
		// The search covers imageView and its children, so a view retagged since the request is
		// not found and is left alone.
		ImageView taggedView = (ImageView) imageView.findViewWithTag(url);
		if (taggedView != null && url.equals(taggedView.getTag()) && bitmap != null) {
			// The crop starts at (0, 0) with both sides equal to size, so a 300 by 200 bitmap with
			// size 200 shows its left 200 by 200 square.
			int size = DensityUtil.getSquareSize(bitmap);
			// A size of 0 cannot be cropped, so the default image is shown instead.
			if (size != 0) {
				taggedView
						.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, size, size));
				// Clearing the tag stops any later result for the same key from matching this
				// view.
				taggedView.setTag("");
			} else {
				taggedView.setImageResource(R.drawable.player_default);
			}
		} else if (taggedView != null) {
			// A tagged view that gets a null bitmap shows the default image. When no view carries
			// the tag, nothing changes.
			taggedView.setImageResource(R.drawable.player_default);
			return;
		}
	}
}
