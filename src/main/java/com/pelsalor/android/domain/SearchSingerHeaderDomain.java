/*
 * Parses a singer search reply, copying the strings "count", "page", "size" and "q" and mapping
 * the "results" array to MusicSingerDomain entries.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchSingerHeaderDomain {

	private String count, page, size, q;
	/**
	 * Null rather than empty when "results" is missing or empty, so callers of getResults must
	 * check for null.
	 */
	private List results;

	public final List getResults() {
		return this.results;
	}

	public final void fromJson(JSONObject json) {
		if (json != null) {
			this.count = json.optString("count");
			this.page = json.optString("page");
			this.size = json.optString("size");
			this.q = json.optString("q");
			JSONArray array = json.optJSONArray("results");
			if ((array != null) && (array.length() > 0)) {
				this.results = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject localMusicSingerDomain = array
							.optJSONObject(i);
					// Non-object and key-less elements are skipped; for example, two results with
					// one {} give a list of one singer.
					if ((localMusicSingerDomain != null)
							&& (localMusicSingerDomain.length() > 0)) {
						MusicSingerDomain singer = new MusicSingerDomain();
						singer.fromJson(localMusicSingerDomain);
						this.results.add(singer);
					}
				}
			}
		}
	}

	public final String toString() {
		return "SearchSingerHeaderDomain [count=" + this.count + ", page="
				+ this.page + ", size=" + this.size + ", q=" + this.q
				+ ", mMusicSingerDomains=" + this.results + "]";
	}
}
