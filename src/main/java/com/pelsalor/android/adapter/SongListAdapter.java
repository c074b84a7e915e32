/*
 * Adapter for songs that draws each SongHome in a HomeItemView. A recycled row is reused only if
 * it is already a HomeItemView. Each row receives its song, the shared PlaylistListener and its
 * position. A null list counts as empty.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.HomeItemView;
import com.pelsalor.android.domain.SongHome;
import com.pelsalor.android.listener.PlaylistListener;

import java.util.List;

/**
 * 
 * 歌曲列表适配器
 */
public final class SongListAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	private PlaylistListener callback;

	/**
	 * This constructor leaves items, context and callback null; getCount then reports 0.
	 */
	public SongListAdapter() {

	}

	public SongListAdapter(final List data, final Context context,
			final PlaylistListener callback) {
		this.items = data;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final int getCount() {
		// 判断数据是否为空
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(final int position) {

		return items == null ? null : items.get(position);

	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
							  final ViewGroup parent) {

		final SongHome songh = (SongHome) items.get(position);
		HomeItemView rowView;
		// The instanceof test catches a recycled view of some other type, which would otherwise
		// fail the cast.
		if (convertView == null || !(convertView instanceof HomeItemView)) {
			rowView = new HomeItemView(context);
		} else {
			rowView = (HomeItemView) convertView;
		}

		// 填充数据
		rowView.bind(songh, callback, position);

		return rowView;
	}
}
