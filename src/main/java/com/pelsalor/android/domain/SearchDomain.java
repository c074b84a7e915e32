/*
 * Plain holder for a search entry's name and type, set only through setters and shown by toString
 * under "search_name" and "search_type"; nothing here reads JSON.
 */
package com.pelsalor.android.domain;

public final class SearchDomain {

	private String searchName, searchType;

	public final String getSearchType() {
		return this.searchType;
	}

	public final void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public final String getSearchName() {
		return this.searchName;
	}

	public final void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public final String toString() {
		return "SearchDomain [search_name=" + this.searchName
				+ ", search_type=" + this.searchType + "]";
	}
}
