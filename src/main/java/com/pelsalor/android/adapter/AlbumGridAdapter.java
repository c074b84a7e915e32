/*
 * Backs a grid of recommended albums. The count and items come straight from the given list, and
 * ids are positions. Each cell is a reused or new AlbumListItemView, bound to its album and the
 * shared ContentListener.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.AlbumListItemView;
import com.pelsalor.android.domain.RecommendAlbumDomain;
import com.pelsalor.android.listener.ContentListener;

import java.util.List;

/**
 * An album grid: one AlbumListItemView cell per RecommendAlbumDomain.
 */
public final class AlbumGridAdapter extends BaseAdapter {

	/**
	 * Kept as a raw list, but getView casts each element to RecommendAlbumDomain, so the list must
	 * hold only those.
	 */
	private List items;

	private Context context;

	/**
	 * Passed unchanged to every cell's bind.
	 */
	private ContentListener callback;

	public AlbumGridAdapter(List items, Context context,
			ContentListener callback) {
		this.items = items;
		this.context = context;
		this.callback = callback;
	}

	public final int getCount() {
		// A null list shows an empty grid, so getView is never asked for a cell then.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		RecommendAlbumDomain item = (RecommendAlbumDomain) items.get(position);
		AlbumListItemView rowView;
		// A recycled view that is not a AlbumListItemView is replaced before bind.
		if (convertView == null
				|| !(convertView instanceof AlbumListItemView)) {
			rowView = new AlbumListItemView(context);
		} else {
			rowView = (AlbumListItemView) convertView;
		}
		rowView.bind(item, callback);

		return rowView;
	}
}
