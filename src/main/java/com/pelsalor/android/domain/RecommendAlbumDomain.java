/*
 * Holds one recommended album as twenty-seven string fields, each copied by fromJson from the
 * snake_case key of the same name, such as albumCover from "album_cover". Only the id, name, cover
 * and singer name have getters and setters, so the other fields are visible only through toString.
 * The setters let callers build or patch a record without JSON.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class RecommendAlbumDomain {
	private String albumId;
	/**
	 * Every value stays text, including ones that read as numbers, flags or lists such as
	 * "album_year", "album_public" and "tag_ids"; nothing here parses or splits them.
	 */
	private String albumName, albumDescription, albumPublished, albumYear,
			albumPublic, albumCreated, albumUpdated, albumLeading,
			albumRatings, albumProducer, albumCopyrighted, albumValidity,
			albumAutorenew, singerId, singerIds, langIds, tagIds, genreIds,
			cateId, companyId, songNumber, singerName, albumUrl, albumCover,
			singerUrl, singerCover;

	public final String getAlbumId() {
		return this.albumId;
	}

	public final void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	/**
	 * Each non-null call overwrites all twenty-seven fields, so calling it after a setter replaces
	 * the value set earlier; a null object changes nothing.
	 */
	public final void fromJson(JSONObject json) {
		if (json != null) {
			this.albumId = json.optString("album_id");
			this.albumName = json.optString("album_name");
			this.albumDescription = json
					.optString("album_description");
			this.albumPublished = json.optString("album_published");
			this.albumYear = json.optString("album_year");
			this.albumPublic = json.optString("album_public");
			this.albumCreated = json.optString("album_created");
			this.albumUpdated = json.optString("album_updated");
			this.albumLeading = json.optString("album_leading");
			this.albumRatings = json.optString("album_ratings");
			this.albumProducer = json.optString("album_producer");
			this.albumCopyrighted = json
					.optString("album_copyrighted");
			this.albumValidity = json.optString("album_validity");
			this.albumAutorenew = json.optString("album_autorenew");
			this.singerId = json.optString("singer_id");
			// "singer_ids" is kept apart from "singer_id" and stored whole as one string, whatever
			// form its list takes.
			this.singerIds = json.optString("singer_ids");
			this.langIds = json.optString("lang_ids");
			this.tagIds = json.optString("tag_ids");
			this.genreIds = json.optString("genre_ids");
			this.cateId = json.optString("cate_id");
			this.companyId = json.optString("company_id");
			this.songNumber = json.optString("song_number");
			this.singerName = json.optString("singer_name");
			this.albumUrl = json.optString("album_url");
			this.albumCover = json.optString("album_cover");
			this.singerUrl = json.optString("singer_url");
			this.singerCover = json.optString("singer_cover");
		}
	}

	/**
	 * Returns whatever fromJson or setAlbumName stored last, or null if neither has run.
	 */
	public final String getAlbumName() {
		return this.albumName;
	}

	public final void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public final String getAlbumCover() {
		return this.albumCover;
	}

	public final void setAlbumCover(String albumCover) {
		this.albumCover = albumCover;
	}

	public final String getSingerName() {
		return this.singerName;
	}

	public final void setSingerName(String singername) {
		this.singerName = singername;
	}

	/**
	 * Prints every field under its JSON key name, so logged output can be matched field by field
	 * against the source object.
	 */
	public final String toString() {
		return "RecommendAlumDomain [album_id=" + this.albumId
				+ ", album_name=" + this.albumName + ", album_description="
				+ this.albumDescription + ", album_published="
				+ this.albumPublished + ", album_year=" + this.albumYear
				+ ", album_public=" + this.albumPublic + ", album_created="
				+ this.albumCreated + ", album_updated=" + this.albumUpdated
				+ ", album_leading=" + this.albumLeading + ", album_ratings="
				+ this.albumRatings + ", album_producer=" + this.albumProducer
				+ ", album_copyrighted=" + this.albumCopyrighted
				+ ", album_validity=" + this.albumValidity
				+ ", album_autorenew=" + this.albumAutorenew + ", singer_id="
				+ this.singerId + ", singer_ids=" + this.singerIds
				+ ", lang_ids=" + this.langIds + ", tag_ids=" + this.tagIds
				+ ", genre_ids=" + this.genreIds + ", cate_id=" + this.cateId
				+ ", company_id=" + this.companyId + ", song_number="
				+ this.songNumber + ", singer_name=" + this.singerName
				+ ", album_url=" + this.albumUrl + ", album_cover="
				+ this.albumCover + ", singer_url=" + this.singerUrl
				+ ", singer_cover=" + this.singerCover + "]";
	}
}
