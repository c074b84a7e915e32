/*
 * Backs the album grid on the singer page. Each element is cast to MusicAlbumDomain and bound into
 * a reused or new SingerDetailAlbumItemView with the shared AlbumActionListener.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.SingerDetailAlbumItemView;
import com.pelsalor.android.domain.MusicAlbumDomain;
import com.pelsalor.android.listener.AlbumActionListener;

import java.util.List;

/**
 * The singer page's albums: one SingerDetailAlbumItemView cell per MusicAlbumDomain.
 */
public final class SingerAlbumAdapter extends BaseAdapter {

	private List items;

	private Context context;

	/**
	 * Passed unchanged to every cell's bind.
	 */
	private AlbumActionListener callback;

	public SingerAlbumAdapter(List items, Context context,
			AlbumActionListener callback) {
		this.items = items;
		this.context = context;
		this.callback = callback;
	}

	public final int getCount() {
		// A null list shows an empty grid, so getView never reads it.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		// Returns null for a null list, matching getCount's empty case.
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they shift when albums are added or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		MusicAlbumDomain item = (MusicAlbumDomain) items.get(position);
		SingerDetailAlbumItemView rowView;
		// A recycled view that is not a SingerDetailAlbumItemView is replaced before bind.
		if (convertView == null
				|| !(convertView instanceof SingerDetailAlbumItemView)) {
			rowView = new SingerDetailAlbumItemView(context);
		} else {
			rowView = (SingerDetailAlbumItemView) convertView;
		}
		rowView.bind(item, callback);

		return rowView;
	}
}
