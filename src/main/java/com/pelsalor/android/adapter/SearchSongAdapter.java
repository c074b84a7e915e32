/*
 * Shows song search results. Each MusicSongDomain is bound into a reused or new
 * SearchSongItemView, with its zero-based position, the shared MusicActionListener and the
 * keyword.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.SearchSongItemView;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.MusicActionListener;

import java.util.List;

/**
 * 搜索歌曲结果适配器
 */
public final class SearchSongAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	/**
	 * The same listener goes to every row.
	 */
	private MusicActionListener callback;

	// 上下文
	private Context context;

	// highlighted in every row, so it must not be null
	private String keyword;

	public SearchSongAdapter(List items, MusicActionListener callback,
			Context context, String keyword) {
		this.items = items;
		this.callback = callback;
		this.context = context;
		this.keyword = keyword;
	}

	public final int getCount() {
		// A null list shows no rows.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions in the result list.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {

		MusicSongDomain song = (MusicSongDomain) items.get(position);
		SearchSongItemView rowView;
		// A recycled view of another class is replaced before the cast.
		if (convertView == null
				|| !(convertView instanceof SearchSongItemView)) {
			rowView = new SearchSongItemView(context);
		} else {
			rowView = (SearchSongItemView) convertView;
		}

		// 填充数据; the row shows position + 1 itself
		rowView.bind(song, position, callback, keyword);

		return rowView;
	}
}
