/*
 * Collects RecommendAlbumDomain items from the JSON items array; each item fills itself through
 * fromJson, not parse.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecommendAlbumList {
	private List<RecommendAlbumDomain> items = new ArrayList<RecommendAlbumDomain>();

	public final List<RecommendAlbumDomain> getAlbums() {
		// Returns the live list, which starts empty and grows with each parse call.
		return this.items;
	}

	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			JSONArray jsonArray = jsonObject.optJSONArray("items");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					// Null or empty entries are skipped, so indexes can differ from the JSON
					// array's.
					if ((json != null) && (json.length() > 0)) {
						RecommendAlbumDomain item = new RecommendAlbumDomain();
						item.fromJson(json);
						this.items.add(item);
					}
				}
			}
		}
	}
}
