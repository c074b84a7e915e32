/*
 * Parses a song listing with the same shape as the album listing: "updated", an optional singer
 * header, paging strings, and an "items" array mapped to MusicSongDomain. Getters expose only the
 * singer and the song list.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MusicSongHomeDomain {
	private String updated;
	/**
	 * Null unless "singer" is a non-empty object, so callers of getSinger must handle null.
	 */
	private MusicSingerDomain singer;
	private String count, page, size;
	/**
	 * Raw list of MusicSongDomain that is null rather than empty when "items" is absent or has no
	 * elements.
	 */
	private List songs;

	public final MusicSingerDomain getSinger() {
		return this.singer;

	}

	public final void fromJson(JSONObject json) {
		if (json != null) {
			this.updated = json.optString("updated");
			JSONObject localMusicSingerDomains = json
					.optJSONObject("singer");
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
				this.songs = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject localMusicSongDomain = array
							.optJSONObject(i);
					// Elements that are not objects, or are {}, are skipped; for example, items
					// [{}, {"song_id":"7"}] yield one song.
					if ((localMusicSongDomain != null)
							&& (localMusicSongDomain.length() > 0)) {
						MusicSongDomain song = new MusicSongDomain();
						song.fromJson(localMusicSongDomain);
						this.songs.add(song);
					}
				}
			}
		}
	}

	public final List getSongs() {
		return this.songs;
	}

	public final String toString() {
		return "MusicSongHomeDomain [updated=" + this.updated
				+ ", mMusicSingerDomains=" + this.singer + ", count="
				+ this.count + ", page=" + this.page + ", size=" + this.size
				+ ", mMusicSongDomains=" + this.songs + "]";
	}
}
