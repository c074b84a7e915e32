/*
 * Reads a menu's title and updated strings and turns its items array into HotAlbum objects.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotAlbumMenu {
	private String title;
	private String updated;
	private List albums;

	@SuppressWarnings("unchecked")
	public final List<HotAlbum> getAlbums() {
		return this.albums;
	}

	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.title = jsonObject.optString("title");
			this.updated = jsonObject.optString("updated");
			JSONArray jsonArray = jsonObject.optJSONArray("items");
			// A missing or empty items array leaves albums as it was, null on a fresh object, so
			// callers of getAlbums must handle null.
			if ((jsonArray != null) && (jsonArray.length() > 0)) {
				this.albums = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					// Skips entries that are not objects or are empty: items [{},
					// {"album_id":"7"}] yields one album.
					if ((json != null) && (json.length() > 0)) {
						HotAlbum album = new HotAlbum();
						album.parse(json);
						this.albums.add(album);
					}
				}
			}
		}
	}

	@Override
	public final String toString() {
		return "HotAlumMenuDomain [title=" + this.title + ", updated=" + this.updated + ", hotalumdomains=" + this.albums + "]";
	}
}
