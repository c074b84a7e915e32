/*
 * Holds one home-page entry of code, type, title, url and cover strings, filled by parse from keys
 * of the same names or set directly.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class SongHome {
	private String code;
	private String type;
	private String title;
	private String url;
	private String cover;

	public final String getCode() {
		return this.code;
	}

	/**
	 * Null input leaves fields as they were; otherwise every field is rewritten, with an empty
	 * string for each missing key.
	 */
	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.code = jsonObject.optString("code");
			this.type = jsonObject.optString("type");
			this.title = jsonObject.optString("title");
			this.url = jsonObject.optString("url");
			this.cover = jsonObject.optString("cover");
		}
	}

	/**
	 * Setters overwrite parsed values with no checks, so null is accepted.
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	public final String getType() {
		return this.type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getCover() {
		return this.cover;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	@Override
	public final String toString() {
		return "SongHome [code=" + this.code + ", type=" + this.type + ", title=" + this.title + ", url=" + this.url + ", cover=" + this.cover + "]";
	}
}
