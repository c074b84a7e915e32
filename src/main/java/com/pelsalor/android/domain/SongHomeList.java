/*
 * Fills a list of SongHome items from the items array of a JSON object; null input or a missing
 * array adds nothing.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SongHomeList {
	private List<SongHome> items = new ArrayList<SongHome>();

	public final List<SongHome> getList() {
		// Hands out the live list rather than a copy.
		return this.items;
	}

	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			JSONArray jsonArray = jsonObject.optJSONArray("items");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					// Only non-empty JSON objects become items, and repeated parse calls append.
					if ((json != null) && (json.length() > 0)) {
						SongHome item = new SongHome();
						item.parse(json);
						this.items.add(item);
					}
				}
			}
		}
	}
}
