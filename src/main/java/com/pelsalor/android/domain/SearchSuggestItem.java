/*
 * One suggestion term holding number, name and type strings read from JSON; only name and type
 * have getters.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class SearchSuggestItem {
	private String number;
	private String name;
	private String type;

	public final String getName() {
		return this.name;
	}

	/**
	 * A null object changes nothing; a missing key stores an empty string.
	 */
	public final void parse(final JSONObject jsonObject) {
		if (jsonObject != null) {
			this.number = jsonObject.optString("number");
			this.name = jsonObject.optString("name");
			this.type = jsonObject.optString("type");
		}
	}

	public final String getType() {
		return this.type;
	}

	@Override
	public final String toString() {
		return "SearchSuggestItemDomain [number=" + this.number + ", name=" + this.name + ", type=" + this.type + "]";
	}
}
