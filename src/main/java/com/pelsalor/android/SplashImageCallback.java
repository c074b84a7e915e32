/*
 * Shows the loaded splash bitmap only while the view still carries that url as its tag, then
 * clears the tag. If the tag differs but the view is found, it falls back to the default picture.
 */
package com.pelsalor.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelsalor.android.image.ImageLoadListener;

/**
 * 图片加载回调接口
 */
final class SplashImageCallback implements ImageLoadListener {

	final SplashActivity activity;

	SplashImageCallback(final SplashActivity activity, final ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	private final ImageView view;

	@Override
	public final void onBitmapLoaded(final Bitmap bm, final String url) {

		// 获取图片控件
		final ImageView imageView = (ImageView) view
				.findViewWithTag(url);

		if (imageView != null && url.equals(imageView.getTag())) {

			// 设置图片
			imageView.setImageBitmap(bm);

			// 清除ImageView的Tag
			imageView.setTag("");

		} else if (imageView != null) {

			// 恢复为默认图片
			imageView.setImageResource(R.drawable.splash_picture);

		}
	}
}
