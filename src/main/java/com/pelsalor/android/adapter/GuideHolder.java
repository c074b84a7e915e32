/*
 * Holds the image view of one guide page and the GuideAdapter it was made for.
 */
package com.pelsalor.android.adapter;

import android.widget.ImageView;

/**
 * viewHolder模式
 */
final class GuideHolder {
	
	final GuideAdapter guideAdapter;
	
	GuideHolder(final GuideAdapter guideAdapter) {
		this.guideAdapter = guideAdapter;
	}

	/**
	 * 引导页图片显示
	 */
	ImageView imageView;
}
