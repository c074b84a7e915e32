/*
 * Backs the song list on the singer page. Each element is cast to MusicSongDomain and bound into a
 * reused or new SongListItemView with its zero-based position and the shared MusicActionListener.
 * A keyword can be stored through a setter, but binding never passes it on.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.SongListItemView;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.MusicActionListener;

import java.util.List;

/**
 * The singer page's songs: one SongListItemView row per MusicSongDomain.
 */
public final class SingerSongAdapter extends BaseAdapter {

	private List items;

	private Context context;

	/**
	 * The same listener goes to every row.
	 */
	private MusicActionListener callback;

	/**
	 * No constructor argument sets it, so it stays null until setKeyword is called.
	 */
	private String keyword;

	public SingerSongAdapter(List items, MusicActionListener callback,
			Context context) {
		this.items = items;
		this.context = context;
		this.callback = callback;
	}

	/** Only stored: these rows highlight nothing. The singer page passes "" after a tap. */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final int getCount() {
		// A null list counts as empty, so getView never sees it.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		// Returns null for a null list, matching the empty count.
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions and move when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		MusicSongDomain item = (MusicSongDomain) items.get(position);
		SongListItemView rowView;
		// A recycled view that is not a SongListItemView is replaced before bind.
		if (convertView == null
				|| !(convertView instanceof SongListItemView)) {
			rowView = new SongListItemView(context);
		} else {
			rowView = (SongListItemView) convertView;
		}
		// The row adds one to the position itself.
		rowView.bind(item, position, callback);

		return rowView;
	}
}
