/*
 * Parses a reply object into its "error" string and a MineAlbumMenuDomain. The menu is built only
 * when "response" is a non-empty object, so getMenu returns null when "response" is missing or {}.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class MineAlbumHeaderDomain {
	private String error;
	private MineAlbumMenuDomain menu;
	public final MineAlbumMenuDomain getMenu(){
		return this.menu;
	}
	  
	  public final void fromJson(JSONObject json)
	  {
	    if (json != null)
	    {
	      this.error = json.optString("error");
	      JSONObject response = json.optJSONObject("response");
	      if ((response != null) && (response.length() > 0))
	      {
	        this.menu = new MineAlbumMenuDomain();
	        this.menu.fromJson(response);
	      }
	    }
	  }
	  public final String toString()
	  {
	    return "MineAlbumHeader [error=" + this.error + ", mMineAlumMenu=" + this.menu + "]";
	  }
}
