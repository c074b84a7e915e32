/*
 * Pairs a title with a url, filled from JSON keys of the same names or through the setters.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class SingerItem {
	private String title;
	private String url;

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Null input changes nothing; absent keys overwrite with empty strings.
	 */
	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.title = jsonObject.optString("title");
			this.url = jsonObject.optString("url");
		}
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final String toString() {
		return "SingerItem [title=" + this.title + ", url=" + this.url + "]";
	}
}
