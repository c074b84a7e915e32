/*
 * Backs the hot album list. Each HotAlbum becomes a reused or new HotAlbumItemView, bound to that
 * album and the shared TrackListener, and a null list shows no rows.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.HotAlbumItemView;
import com.pelsalor.android.domain.HotAlbum;
import com.pelsalor.android.listener.TrackListener;

import java.util.List;

/**
 * 
 * 热门专辑适配器
 */
public final class HotAlbumAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	/**
	 * Passed unchanged to every row's bind.
	 */
	private TrackListener callback;

	/**
	 * Leaves every field null and nothing here sets them later, so getCount returns 0 and no row
	 * is ever built.
	 */
	public HotAlbumAdapter() {

	}

	public HotAlbumAdapter(List items, Context context,
			TrackListener callback) {
		this.items = items;
		this.context = context;
		this.callback = callback;
	}

	public final int getCount() {
		// 判断数据是否为空
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		// A null list gives null.
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they move when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {

		// Requires non-null items holding HotAlbum; getCount returns 0 for null, so this is not
		// reached then.
		HotAlbum hot = (HotAlbum) items.get(position);
		HotAlbumItemView rowView;
		// A recycled view that is not a HotAlbumItemView is replaced before bind.
		if (convertView == null
				|| !(convertView instanceof HotAlbumItemView)) {
			rowView = new HotAlbumItemView(context);
		} else {
			rowView = (HotAlbumItemView) convertView;
		}

		// 填充数据
		rowView.bind(hot, callback);

		return rowView;
	}
}
