/*
 * Parses a response wrapper: error as a string and the response object as a Toggle.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class ToggleHeader {
	private String error;
	private Toggle toggle;

	public final String getError() {
		return this.error;
	}

	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.error = jsonObject.optString("error");
			final JSONObject jsonObjectResponse = jsonObject.optJSONObject("response");
			// Unlike the user headers, an empty response object still creates a Toggle, whose
			// status becomes an empty string.
			if (jsonObjectResponse != null) {
				final Toggle t = new Toggle();
				t.parse(jsonObjectResponse);
				this.toggle = t;
			}
		}
	}

	public final Toggle getToggle() {
		return this.toggle;
	}

	@Override
	public final String toString() {
		return "ToggleHeader [error=" + this.error + ", mToggleDomain=" + this.toggle + "]";
	}
}
