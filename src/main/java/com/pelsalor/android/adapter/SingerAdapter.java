/*
 * Lists Singer elements as SingerListItemView rows. A recycled view is reused when it has that
 * class, and a null list shows nothing.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.SingerListItemView;
import com.pelsalor.android.domain.Singer;

import java.util.List;

/**
 * 歌手列表适配器
 */
public final class SingerAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	public SingerAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions in the list.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		SingerListItemView rowView;
		// Any other recycled view is replaced, so the cast below never fails.
		if (convertView == null || !(convertView instanceof SingerListItemView)) {
			rowView = new SingerListItemView(context);
		} else {
			rowView = (SingerListItemView) convertView;
		}

		// 填充数据
		rowView.bind((Singer) items.get(position));

		return rowView;
	}
}
