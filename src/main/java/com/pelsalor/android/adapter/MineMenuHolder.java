/*
 * Holds the icon, title and count views of one menu row, so MineMenuAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.pelsalor.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/***
 * 
 * viewHolder模式
 */
final class MineMenuHolder {

	final MineMenuAdapter adapter;
	
	MineMenuHolder(final MineMenuAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;

	TextView title;

	TextView count;

}
