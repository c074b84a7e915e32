/*
 * Turns the list of favourite songs into numbered MineCollectItemView rows. A recycled row is
 * reused when it has that class, and otherwise a new one is made. Each row gets its song, its
 * one-based number and the shared SongListener.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.MineCollectItemView;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.SongListener;

import java.util.List;

/**
 * 
 * 收藏列表适配器
 */
public final class CollectListAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	/**
	 * The same listener goes to every row, together with that row's song.
	 */
	private SongListener callback;

	public CollectListAdapter(final Context context, final List items,
			final SongListener callback) {
		super();
		this.items = items;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, which keeps getView from being called on it.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		// A null list gives the boxed position instead of an item.
		return items != null ? items.get(position) : Integer
				.valueOf(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
							  final ViewGroup parent) {

		// Requires non-null items holding MusicSongDomain; with a null list getCount is 0, so this
		// is not reached.
		MusicSongDomain ms = (MusicSongDomain) items
				.get(position);
		// Rows are bound with position + 1 below, so the first song gets number 1.
		MineCollectItemView rowView;
		// A recycled view of another type is replaced before bind.
		if (convertView == null
				|| !(convertView instanceof MineCollectItemView)) {
			rowView = new MineCollectItemView(context);
		} else {
			rowView = (MineCollectItemView) convertView;
		}

		// 填充数据
		rowView.bind(ms, position + 1, callback);

		return rowView;
	}

}
