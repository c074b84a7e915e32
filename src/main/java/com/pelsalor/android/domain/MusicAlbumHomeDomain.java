/*
 * Parses an album listing into the "updated" string, an optional MusicSingerDomain header, the
 * paging strings "count", "page" and "size", and a list of MusicAlbumDomain built from "items".
 * Only that list has a getter.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MusicAlbumHomeDomain {
	private String updated, count, page, size;
	private MusicSingerDomain singer;
	private List albums;

	public final List getAlbums() {
		return this.albums;
	}

	public final void fromJson(JSONObject json) {
		if (json != null) {
			this.updated = json.optString("updated");
			JSONObject localMusicSingerDomains = json
					.optJSONObject("singer");
			// The singer is built only from a non-empty object, so it stays null when "singer" is
			// missing or {}.
			if ((localMusicSingerDomains != null)
					&& (localMusicSingerDomains.length() > 0)) {
				this.singer = new MusicSingerDomain();
				this.singer.fromJson(localMusicSingerDomains);
			}
			this.count = json.optString("count");
			this.page = json.optString("page");
			this.size = json.optString("size");
			JSONArray array = json.optJSONArray("items");
			if ((array != null) && (array.length() > 0)) {
				this.albums = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject localMusicAlumDomain = array
							.optJSONObject(i);
					// Each non-empty object in "items" becomes one album and other elements are
					// skipped; for example, three items with one {} give a list of two.
					if ((localMusicAlumDomain != null)
							&& (localMusicAlumDomain.length() > 0)) {
						MusicAlbumDomain album = new MusicAlbumDomain();
						album.fromJson(localMusicAlumDomain);
						this.albums.add(album);
					}
				}
			}
		}
	}


	public final String toString() {
		return "MusicAlumHomeDomain [updated=" + this.updated
				+ ", mMusicSingerDomains=" + this.singer + ", count="
				+ this.count + ", page=" + this.page + ", size=" + this.size
				+ ", mMusicAlumDomains=" + this.albums + "]";
	}
}
