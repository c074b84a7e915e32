/*
 * Holds a singer's id, name and cover strings, read from the singer_id, singer_name and
 * singer_cover keys.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class Singer {
	private String singerId;
	private String singerName;
	private String singerCover;

	public final String getSingerId() {
		return this.singerId;
	}

	/**
	 * Null input keeps the old values; each absent key yields an empty string.
	 */
	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.singerId = jsonObject.optString("singer_id");
			this.singerName = jsonObject.optString("singer_name");
			this.singerCover = jsonObject.optString("singer_cover");
		}
	}

	public final String getSingerName() {
		return this.singerName;
	}

	public final String getSingerCover() {
		return this.singerCover;
	}

	@Override
	public final String toString() {
		return "SingerDomain [singer_id=" + this.singerId + ", singer_name=" + this.singerName + ", singer_cover=" + this.singerCover + "]";
	}
}
