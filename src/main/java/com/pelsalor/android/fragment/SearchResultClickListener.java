/*
 * Handles taps on the suggestion list by searching for the tapped suggestion's name with that
 * suggestion's type.
 */
package com.pelsalor.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.pelsalor.android.domain.SearchSuggestItem;

final class SearchResultClickListener implements 
		AdapterView.OnItemClickListener {
	final SearchFragment fragment;

	SearchResultClickListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes fragment.results directly, so the list must show an adapter built
		// from that same list, as SearchHandler sets up.
		if (fragment.results != null && fragment.results.size() > 0) {
			SearchSuggestItem item = (SearchSuggestItem) fragment.results
					.get(position);
			fragment.searchType = item.getType();
			// 搜索
			fragment.search(item.getName());
		}
	}
}
