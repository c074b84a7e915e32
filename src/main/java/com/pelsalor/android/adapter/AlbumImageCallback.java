package com.pelsalor.android.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelsalor.android.R;
import com.pelsalor.android.image.ImageLoadListener;

/**
 * 图片加载回调接口
 */
final class AlbumImageCallback implements ImageLoadListener {
	
	final MineAlbumAdapter adapter;
	private final ImageView image;
	
	AlbumImageCallback(final MineAlbumAdapter adapter) {
		this.adapter = adapter;
		// The row being bound now; holder moves on to the next row before the image arrives.
		this.image = adapter.holder.image;
	}

	@Override
	public final void onBitmapLoaded(final Bitmap bm, final String url) {

		// 获取图片控件
		final ImageView imageView = (ImageView) image
				.findViewWithTag(url);

		if (imageView != null && url.equals(imageView.getTag())) {

			// 设置图片
			imageView.setImageBitmap(bm);

			// 清除ImageView的Tag
			imageView.setTag("");

		} else if (imageView != null) {

			// 恢复为默认图片
			imageView.setImageResource(R.drawable.home_gridview_default);

		}
	}
}
