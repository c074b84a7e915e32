/*
 * Receives a finished cover load for a HomeSelectView and sets the bitmap only while its image is
 * still tagged with the loaded URL.
 */
package com.pelsalor.android.adapter2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelsalor.android.R;
import com.pelsalor.android.image.ImageLoadListener;

final class HomeSelectImageCallback implements ImageLoadListener {

	final HomeSelectView itemView;
	HomeSelectImageCallback(HomeSelectView paramHomeSelectView) {
		this.itemView = paramHomeSelectView;
	}

	@Override
	public final void onBitmapLoaded(Bitmap paramBitmap, String imageUrl) {
		ImageView v = (ImageView)itemView.imageView.findViewWithTag(imageUrl);
		if (v != null && imageUrl.equals(v.getTag())) {
			v.setImageBitmap(paramBitmap);
			// Clearing the tag stops a repeated delivery for the same URL from matching this view
			// again.
			v.setTag("");
		}else if (v != null)
			v.setImageResource(R.drawable.home_gridview_default);
	}
}
