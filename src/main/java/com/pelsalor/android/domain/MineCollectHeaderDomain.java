/*
 * Unwraps an envelope with "error" and "response" and passes a non-empty "response" object to
 * MineCollectDomain. getCollect returns null when that object is missing or empty.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class MineCollectHeaderDomain {
	private MineCollectDomain mMineCollectDomain;
	private String error;
	  public final String getError(){
		  return this.error;
	  }
	  
	  public final void fromJson(JSONObject json)
	  {
	    if (json != null)
	    {
	        this.error = json.optString("error");
	        JSONObject response = json.optJSONObject("response");
	        // An empty "response" object counts as absent, so the collect part stays unset.
	        if ((response != null) && (response.length() > 0))
	        {
	            this.mMineCollectDomain = new MineCollectDomain();
	            this.mMineCollectDomain.fromJson(response);
	        }
	    }
	  }
	  public final MineCollectDomain getCollect()
	  {
	    return this.mMineCollectDomain;
	  }
	  public final String toString()
	  {
	    return "MineCollectHeaderDomain [error=" + this.error + ", mMineCollectDomain=" + this.mMineCollectDomain + "]";
	  }
}
