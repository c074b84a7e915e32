/*
 * Holds a user's profile strings read from JSON: name under key user, song and album counts, and
 * three avatar URLs.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class User {
	private String userName;
	/**
	 * Counts are stored as the raw strings from JSON, empty when the key is missing.
	 */
	private String songCount;
	private String albumCount;
	private String smallAvatarUrl;
	private String bigAvatarUrl;
	private String originAvatarUrl;

	public final String getUserName() {
		return this.userName;
	}

	/**
	 * Null input leaves every field as it was; otherwise all six are overwritten.
	 */
	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.userName = jsonObject.optString("user");
			this.songCount = jsonObject.optString("song_count");
			this.albumCount = jsonObject.optString("album_count");
			this.smallAvatarUrl = jsonObject.optString("small_avatar_url");
			this.bigAvatarUrl = jsonObject.optString("big_avatar_url");
			this.originAvatarUrl = jsonObject.optString("origin_avatar_url");
		}
	}

	public final String getSongCount() {
		return this.songCount;
	}

	public final String getAlbumCount() {
		return this.albumCount;
	}

	@Override
	public final String toString() {
		return "UserDomain [user=" + this.userName + ", song_count=" + this.songCount + ", album_count=" + this.albumCount + ", small_avatar_url=" + this.smallAvatarUrl + ", big_avatar_url=" + this.bigAvatarUrl + ", origin_avatar_url=" + this.originAvatarUrl + "]";
	}
}
