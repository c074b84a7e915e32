/*
 * Holds one album entry as twelve strings read from a JSON object by parse; getters expose the
 * album id, name, cover, singer name and count, and toString prints all fields.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class HotAlbum {
	private String singerId;
	private String albumId;
	private String albumName;
	private String typeId;
	private String albumCreated;
	private String albumPublished;
	private String albumCover;
	private String singerName;
	/**
	 * Kept as the raw string from JSON, so a caller needing a number has to parse it and handle an
	 * empty string.
	 */
	private String count;
	private String albumUrl;
	private String singerUrl;
	private String singerCover;

	public final String getAlbumId() {
		return this.albumId;
	}

	/**
	 * Each snake_case key maps to its field, for example album_id to albumId; a missing key gives
	 * an empty string, and a null object leaves every field as it was.
	 */
	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.singerId = jsonObject.optString("singer_id");
			this.albumId = jsonObject.optString("album_id");
			this.albumName = jsonObject.optString("album_name");
			this.typeId = jsonObject.optString("type_id");
			this.albumCreated = jsonObject.optString("album_created");
			this.albumPublished = jsonObject.optString("album_published");
			this.albumCover = jsonObject.optString("album_cover");
			this.singerName = jsonObject.optString("singer_name");
			this.count = jsonObject.optString("count");
			this.albumUrl = jsonObject.optString("album_url");
			this.singerUrl = jsonObject.optString("singer_url");
			this.singerCover = jsonObject.optString("singer_cover");
		}
	}

	public final String getAlbumName() {
		return this.albumName;
	}

	public final String getAlbumCover() {
		return this.albumCover;
	}

	public final String getSingerName() {
		return this.singerName;
	}

	public final String getCount() {
		return this.count;
	}

	@Override
	public final String toString() {
		// All twelve fields are printed, including those without getters.
		return "HotAlums [singerid=" + this.singerId + ", albumid=" + this.albumId + ", albumname=" + this.albumName + ", typeid=" + this.typeId + ", albumcreated=" + this.albumCreated + ", albumpublished=" + this.albumPublished + ", albumcover=" + this.albumCover + ", singername=" + this.singerName + ", count=" + this.count + ", albumurl=" + this.albumUrl + ", singerurl=" + this.singerUrl + ", singercover=" + this.singerCover + "]";
	}
}
