/*
 * Holds one recommendation's title, url and image, filled from a JSON object by parse or set
 * directly through setters.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class HomeRecommend {
	private String title;
	private String url;
	private String image;

	public final String getTitle() {
		return this.title;
	}

	/**
	 * A null object changes nothing; each missing key becomes an empty string through optString,
	 * replacing any earlier value.
	 */
	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.title = jsonObject.optString("title");
			this.url = jsonObject.optString("url");
			this.image = jsonObject.optString("image");
		}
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

	public final String getImage() {
		return this.image;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	@Override
	public final String toString() {
		return "HomeRecommend [title=" + this.title + ", url=" + this.url + ", image=" + this.image + "]";
	}
}
