/*
 * Re-runs the suggestion loading after every edit of the search box. The trimmed text becomes the
 * fragment's keyword, and loadSuggestions then fetches suggestions or shows the history when it is
 * empty.
 */
package com.pelsalor.android.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final SearchFragment fragment;

	SearchTextWatcher(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.keyword = fragment.searchEdit.getText().toString().trim();
		fragment.loadSuggestions();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
