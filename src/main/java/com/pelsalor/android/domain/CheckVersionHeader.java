package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class CheckVersionHeader {
	private String errno;
	private String error;
	private CheckVersionInfo checkVersionInfo;

	public final CheckVersionInfo getCheckVersionInfo() {
		return this.checkVersionInfo;
	}

	/**
	 * A null object leaves all fields unchanged. Missing keys give empty strings through
	 * optString. Without a "response" object, checkVersionInfo keeps its previous value.
	 */
	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {

			this.errno = jsonObject.optString("errno");
			this.error = jsonObject.optString("error");

			final JSONObject jsonObjectResponse = jsonObject.optJSONObject("response");
			if (jsonObjectResponse != null) {
				final CheckVersionInfo info = new CheckVersionInfo();
				info.parse(jsonObjectResponse);
				this.checkVersionInfo = info;
			}
		}
	}

	@Override
	public final String toString() {
		return "CheckVersionHeaderDomain [errno=" + this.errno + ", error=" + this.error + ", checkVersionInfos=" + this.checkVersionInfo + "]";
	}
}
