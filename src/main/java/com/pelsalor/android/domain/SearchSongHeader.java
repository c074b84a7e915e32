/*
 * Parses a song search response: count, page, size and the query under key q as strings, and the
 * results array as MusicSongDomain objects built by fromJson.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchSongHeader {
	private String count;
	private String page;
	private String size;
	private String query;
	private List musicSongs;

	@SuppressWarnings("unchecked")
	public final List<MusicSongDomain> getMusicSongs() {
		return this.musicSongs;
	}

	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.count = jsonObject.optString("count");
			this.page = jsonObject.optString("page");
			this.size = jsonObject.optString("size");
			this.query = jsonObject.optString("q");
			JSONArray jsonArray = jsonObject.optJSONArray("results");
			// With no results array, or an empty one, musicSongs keeps its earlier value, null on
			// a fresh object.
			if ((jsonArray != null) && (jsonArray.length() > 0)) {
				this.musicSongs = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					// Non-object and empty entries are skipped, so the list can be shorter than
					// the results array.
					if ((json != null) && (json.length() > 0)) {
						MusicSongDomain domain = new MusicSongDomain();
						domain.fromJson(json);
						this.musicSongs.add(domain);
					}
				}
			}
		}
	}

	@Override
	public final String toString() {
		return "SearchSongHeaderDomain [count=" + this.count + ", page=" + this.page + ", size=" + this.size + ", q=" + this.query + ", mMusicSongDomains=" + this.musicSongs + "]";
	}
}
