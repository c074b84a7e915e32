/*
 * Handles taps on the search history list by re-running the tapped entry's search through
 * SearchFragment.search, with the entry's stored search type.
 */
package com.pelsalor.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.pelsalor.android.domain.SearchDomain;

final class HistoryClickListener implements 
		AdapterView.OnItemClickListener {
	final SearchFragment fragment;

	HistoryClickListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (fragment.historyAdapter != null) {
			SearchDomain item = (SearchDomain) fragment.historyAdapter
					.getItem(position);
			if (item != null) {
				// The type is set before search is called, so search stores and forwards this
				// entry's type instead of the current one.
				fragment.searchType = item.getSearchType();
				String search = item.getSearchName();
				fragment.search(search);
			}
		}
	}
}
