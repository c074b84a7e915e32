/*
 * A Gallery that registers itself as its own item-click listener and reports only the tapped
 * position to an OnIndexSelectedListener.
 */
package com.pelsalor.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 推荐专辑画廊
 * 点击条目时回调其序号
 */
public class LeftGallery extends Gallery implements AdapterView.OnItemClickListener {

	private OnIndexSelectedListener indexListener;

	public LeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Setting another OnItemClickListener later would replace this one and cut off
		// indexListener.
		this.setOnItemClickListener(this);
	}

	public final void setOnIndexSelectedListener(OnIndexSelectedListener indexListener) {
		this.indexListener = indexListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// indexListener is not null-checked, so setOnIndexSelectedListener must be called before
		// the first tap.
		indexListener.onIndexSelected(position);
	}
}
