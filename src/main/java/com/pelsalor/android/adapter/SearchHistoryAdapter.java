/*
 * Lists the saved searches as plain text rows. The rows are filled from SearchDomain names through
 * the platform's simple_list_item_1 layout.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsalor.android.database.SearchDao;
import com.pelsalor.android.domain.SearchDomain;

import java.util.List;

/**
 * 搜索历史适配器: the saved searches, newest first, read once when the adapter is made.
 */
public final class SearchHistoryAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	public SearchHistoryAdapter(Context context) {
		this.context = context;
		// Searches saved later appear only in a new adapter.
		this.items = new SearchDao(context).listSearches();
	}

	public final int getCount() {
		// listSearches' result is used without a null check, so it must return a list, even an
		// empty one.
		return items.size();
	}

	/**
	 * The list has a footer after the last entry, for which this gives null.
	 */
	public final Object getItem(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {

		SearchDomain search = (SearchDomain) items.get(position);
		if (convertView == null) {
			// Inflated only when nothing is recycled; a recycled row keeps its layout, and only
			// its text is reset.
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}

		// 填充数据
		((TextView) convertView.findViewById(android.R.id.text1)).setText(search
				.getSearchName());

		return convertView;
	}
}
