/*
 * Reads a singer menu's updated and title strings and turns its items array into Singer objects
 * through each one's parse.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SingerMenu {
	private String updated;
	private String title;
	private List singers;

	@SuppressWarnings("unchecked")
	public final List<Singer> getSingers() {
		return this.singers;
	}

	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.updated = jsonObject.optString("updated");
			this.title = jsonObject.optString("title");

			JSONArray jsonArray = jsonObject.optJSONArray("items");
			// If items is absent or empty, singers keeps its earlier value, null on a fresh
			// object.
			if ((jsonArray != null) && (jsonArray.length() > 0)) {
				this.singers = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					// Only non-empty JSON objects become singers; items [{}, {"singer_id":"5"}]
					// gives a one-element list.
					if ((json != null) && (json.length() > 0)) {
						Singer singer = new Singer();
						singer.parse(json);
						this.singers.add(singer);
					}
				}
			}
		}
	}

	@Override
	public final String toString() {
		return "SingerMenuDomain [updated=" + this.updated + ", title=" + this.title + ", singerdomains=" + this.singers + "]";
	}
}
