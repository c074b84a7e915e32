/*
 * Parses a user response wrapper into an error string and, when present, a User.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class UserHeader {
	private String error;
	private User user;

	public final String getError() {
		return this.error;
	}

	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.error = jsonObject.optString("error");
			final JSONObject jsonObjectResponse = jsonObject.optJSONObject("response");
			// Requires a non-empty response object: {} leaves user unchanged, null on a fresh
			// object.
			if (jsonObjectResponse != null && jsonObjectResponse.length() > 0) {
				final User u = new User();
				u.parse(jsonObjectResponse);
				this.user = u;
			}
		}
	}

	public final User getUser() {
		return this.user;
	}

	@Override
	public final String toString() {
		return "UserHeaderDomain [error=" + this.error + ", mUserDomain=" + this.user + "]";
	}
}
