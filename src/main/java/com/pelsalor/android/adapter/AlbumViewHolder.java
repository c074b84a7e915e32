/*
 * Caches the title, count, singer and image views of one album row, so MineAlbumAdapter can rebind
 * a recycled row without looking them up again.
 */
package com.pelsalor.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * viewHolder模式
 */
final class AlbumViewHolder {

	final MineAlbumAdapter adapter;
	
	AlbumViewHolder(final MineAlbumAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 专辑名称
	 */
	TextView title;

	/**
	 * 专辑歌曲数量
	 */
	TextView count;

	/**
	 * 专辑演唱
	 */
	TextView singer;

	/**
	 * 专辑图片显示
	 */
	ImageView image;
}
