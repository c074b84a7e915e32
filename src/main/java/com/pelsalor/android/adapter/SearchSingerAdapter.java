/*
 * Shows singer search results. Each MusicSingerDomain is bound into a reused or new
 * SearchResultItemView, together with the search keyword.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.SearchResultItemView;
import com.pelsalor.android.domain.MusicSingerDomain;

import java.util.List;

/**
 * 搜索歌手结果适配器
 */
public final class SearchSingerAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	// highlighted in every row, so it must not be null
	private String keyword;

	/**
	 * All three values are stored as given; nothing is checked here.
	 */
	public SearchSingerAdapter(List items, Context context, String keyword) {
		this.items = items;
		this.context = context;
		this.keyword = keyword;
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		// Unlike getCount, this reads the list without a null check.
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

		MusicSingerDomain singer = (MusicSingerDomain) items.get(position);
		SearchResultItemView rowView;
		// A recycled view of another class is replaced, so the cast below never fails.
		if (convertView == null
				|| !(convertView instanceof SearchResultItemView)) {
			rowView = new SearchResultItemView(context);
		} else {
			rowView = (SearchResultItemView) convertView;
		}

		// 填充数据
		rowView.bind(singer, keyword);

		return rowView;
	}
}
