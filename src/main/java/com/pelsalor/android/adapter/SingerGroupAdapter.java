/*
 * Lists SingerItem groups as MusicItemView rows. A recycled view is reused only when it has that
 * class, and a null list shows nothing.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.MusicItemView;
import com.pelsalor.android.domain.SingerItem;

import java.util.List;

/**
 * 歌手分类适配器
 */
public final class SingerGroupAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	public SingerGroupAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	public final int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions in the group list.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		MusicItemView rowView;
		// A recycled view of another class is replaced before the cast.
		if (convertView == null || !(convertView instanceof MusicItemView)) {
			rowView = new MusicItemView(context);
		} else {
			rowView = (MusicItemView) convertView;
		}

		// 填充数据
		rowView.bind((SingerItem) items.get(position));

		return rowView;
	}
}
