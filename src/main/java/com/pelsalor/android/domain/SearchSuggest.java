/*
 * Parses search suggestions: the query under key q and the terms array as SearchSuggestItem
 * objects.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchSuggest {
	private String query;
	private List suggestItems;

	@SuppressWarnings("unchecked")
	public final List<SearchSuggestItem> getSuggestItems() {
		return this.suggestItems;
	}

	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.query = jsonObject.optString("q");
			JSONArray jsonArray = jsonObject.optJSONArray("terms");
			// A missing or empty terms array leaves suggestItems unchanged, null for a fresh
			// object.
			if ((jsonArray != null) && (jsonArray.length() > 0)) {
				this.suggestItems = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					// Entries that are empty or not objects are dropped: three terms with one {}
					// give two items.
					if ((json != null) && (json.length() > 0)) {
						SearchSuggestItem item = new SearchSuggestItem();
						item.parse(json);
						this.suggestItems.add(item);
					}
				}
			}
		}
	}

	@Override
	public final String toString() {
		return "SearchSuggestDomain [q=" + this.query + ", mSearchSuggestItemDomains=" + this.suggestItems + "]";
	}
}
