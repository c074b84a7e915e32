/*
 * Builds a list of HomeRecommend items from the JSON items array, each parsed by
 * HomeRecommend.parse. Calling parse again appends rather than replaces.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeRecommendList {
	private List<HomeRecommend> items = new ArrayList<HomeRecommend>();

	public final List<HomeRecommend> getList() {
		// The live backing list; changes made by callers show up here.
		return this.items;
	}

	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			JSONArray jsonArray = jsonObject.optJSONArray("items");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					// Non-object and empty-object entries are dropped, so the list can be shorter
					// than the array.
					if ((json != null) && (json.length() > 0)) {
						HomeRecommend item = new HomeRecommend();
						item.parse(json);
						this.items.add(item);
					}
				}
			}
		}
	}
}
