/*
 * Starts a search when the keyboard's search action is pressed, using the trimmed text of the
 * search box and skipping empty or blank input.
 */
package com.pelsalor.android.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchFragment fragment;

	SearchEditorActionListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			String keyword = fragment.searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				fragment.search(keyword);
			}
			break;
		}
		// This returns true for every action id, so the event counts as handled even when it is
		// not the search action.
		return true;
	}
}
