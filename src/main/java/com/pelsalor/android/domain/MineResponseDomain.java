/*
 * Reads "error" and "response" from a reply object as plain strings. If "response" holds a nested
 * object, optString returns that object's JSON text rather than a parsed structure.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class MineResponseDomain {

	private String error,response;
	
	  public final String getError()
	  {
	    return this.error;
	  }
	  
	  public final void fromJson(JSONObject json)
	  {
	    if (json != null)
	    {
	    	this.error = json.optString("error");
	    	this.response = json.optString("response");
	    }
	  }
	  
	  public final String getResponse()
	  {
	    return this.response;
	  }
	  
	  
	  
	public final String toString(){
		return "MineResponseDomain [error=" + this.error + ", response=" + this.response + "]";
	}
}
