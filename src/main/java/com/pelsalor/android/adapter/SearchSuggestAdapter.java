/*
 * Fills a plain list with suggestion names, reusing simple_list_item_1 rows.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsalor.android.domain.SearchSuggestItem;

import java.util.List;

/**
 * 搜索提示适配器: one line of text per suggestion, row i is results item i.
 */
public final class SearchSuggestAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	public SearchSuggestAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	public final int getCount() {
		// A null list shows no suggestions.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they do not survive a new suggestion list.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {

		SearchSuggestItem item = (SearchSuggestItem) items.get(position);
		// A recycled row keeps its layout, and only its text changes below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}

		// 填充数据
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item
				.getName());

		return convertView;
	}
}
