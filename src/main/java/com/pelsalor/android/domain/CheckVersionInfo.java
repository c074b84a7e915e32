/*
 * Holds an update-check response as seven strings that parse copies from matching JSON keys. Keys
 * that are absent become empty strings, not null.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class CheckVersionInfo {
	private String version;
	private String forceUpdate;
	private String needUpdate;
	private String description;
	private String showSplash;
	private String splashImageUrl;
	private String url;

	public final String getVersion() {
		return this.version;
	}

	public final String getForceUpdate() {
		return this.forceUpdate;
	}

	public final String getNeedUpdate() {
		return this.needUpdate;
	}

	public final String getDescription() {
		return this.description;
	}

	public final String getShowSplash() {
		return this.showSplash;
	}

	public final String getSplashImageUrl() {
		return this.splashImageUrl;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void parse(final JSONObject jsonObject) {
		// With null input every field stays null, so callers see null rather than the empty
		// string.
		if (jsonObject != null) {
			this.version = jsonObject.optString("version");
			// Kept as the raw string with no boolean parsing, so callers compare the text
			// themselves.
			this.forceUpdate = jsonObject.optString("force_update");
			this.needUpdate = jsonObject.optString("need_update");
			this.description = jsonObject.optString("description");
			this.showSplash = jsonObject.optString("show_splash");
			this.splashImageUrl = jsonObject.optString("splash_image_url");
			this.url = jsonObject.optString("url");
		}
	}
}
