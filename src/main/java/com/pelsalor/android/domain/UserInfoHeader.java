/*
 * Parses an account response wrapper into an error string and, when present, a UserInfo.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class UserInfoHeader 
{
	  private String error;
	  private UserInfo userInfo;

	  public final String getError() 
	  {
	    return this.error;
	  }

	  public final void parse(JSONObject jsonObject) 
	  {
	    if (jsonObject != null) 
	    {
	      // Overwritten on every non-null parse, with an empty string when error is absent.
	      this.error = jsonObject.optString("error");
	      JSONObject jsonObjectResponse = jsonObject.optJSONObject("response");
	      // An absent or empty response object leaves userInfo unchanged, so getUserInfo can
	      // return null after parse.
	      if ((jsonObjectResponse != null) && (jsonObjectResponse.length() > 0))
	      {
	        UserInfo u = new UserInfo();
	        u.parse(jsonObjectResponse);
	        this.userInfo = u;
	      }
	    }
	  }

	  public final UserInfo getUserInfo() 
	  {
	    return this.userInfo;
	  }

	  public final String toString() 
	  {
	    return "UserInfoHeader [error=" + this.error + ", mUserInfo=" + this.userInfo + "]";
	  }
}
