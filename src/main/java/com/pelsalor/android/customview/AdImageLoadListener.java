/*
 * Puts a loaded bitmap into one ImageView only while a view tagged with the loaded URI is found;
 * otherwise it shows the default grid image.
 */
package com.pelsalor.android.customview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelsalor.android.R;
import com.pelsalor.android.image.ImageLoadListener;

final class AdImageLoadListener implements ImageLoadListener
{
	final MyAdGallery gallery;
	private final ImageView imageView;

	AdImageLoadListener(MyAdGallery gallery, final ImageView imageView)
	{
		this.gallery = gallery;
		this.imageView = imageView;
	}

	@Override
	public final void onBitmapLoaded(final Bitmap bitmap, final String uri)
	{
		final ImageView imageView2 = (ImageView)this.imageView.findViewWithTag(uri);
		if ((this.imageView != null) && (imageView2 != null) && (uri.equals(imageView2.getTag())))
		{
			this.imageView.setImageBitmap(bitmap);
			// Clearing the tag means a second callback for the same URI no longer matches and gets
			// the default image.
			imageView2.setTag("");
		} else if (this.imageView != null)
		{
			this.imageView.setImageResource(R.drawable.home_gridview_default);
		}
	}
}
