/*
 * Holds the paging fields "page", "size", "count" and "qs" of a reply, copied as strings with no
 * numeric parsing. A null object leaves all four unchanged.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class MinePageDomain {

	private String page,size,count,qs;
	
	public final void fromJson(JSONObject json){
		if(json != null){
			this.page = json.optString("page");
			this.size = json.optString("size");
			this.count = json.optString("count");
			this.qs = json.optString("qs");
		}
	}
	
	public final String toString(){
		return "MinePageDomain [page=" + this.page + ", size=" + this.size + ", count=" + this.count + ", qs=" + this.qs + "]"; 

	}
}
