/*
 * Backs a song list or album page. Each element is cast to MusicDomain and bound into a reused or
 * new PlaylistSongItemView with a one-based number and the shared RadioListener.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.PlaylistSongItemView;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.listener.RadioListener;

import java.util.List;

/**
 * Song list or album: one PlaylistSongItemView row per MusicDomain.
 */
public final class SongListSongAdapter extends BaseAdapter {

	private List items;

	private Context context;

	/**
	 * The same listener goes to every row.
	 */
	private RadioListener callback;

	public SongListSongAdapter(List items, Context context,
			RadioListener callback) {
		this.items = items;
		this.context = context;
		this.callback = callback;
	}

	public final int getCount() {
		// A null list shows no rows, so getView never reads it.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		// Returns null for a null list, matching the empty count.
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are zero-based positions, while the numbers on screen start at 1.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		MusicDomain item = (MusicDomain) items.get(position);
		PlaylistSongItemView rowView;
		// A recycled view that is not a PlaylistSongItemView is replaced before bind.
		if (convertView == null
				|| !(convertView instanceof PlaylistSongItemView)) {
			rowView = new PlaylistSongItemView(context);
		} else {
			rowView = (PlaylistSongItemView) convertView;
		}
		// The row shows the number as passed, so it is one-based here.
		rowView.bind(item, position + 1, callback);

		return rowView;
	}
}
