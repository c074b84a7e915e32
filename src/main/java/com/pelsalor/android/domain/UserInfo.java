/*
 * Holds account details read from JSON, id, login, nick, email, created, status and token, all as
 * strings; only token and login have getters.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class UserInfo {
	  private String userId;
	  private String userLogin;
	  private String userNick;
	  private String userEmail;
	  private String userCreated;
	  private String userStatus;
	  private String token;

	  public final String getToken() {
	    return this.token;
	  }

	  public final String getUserLogin() {
	    return this.userLogin;
	  }

	  /**
	   * Null input keeps existing values; otherwise each field takes its key's string, or an empty
	   * one when absent.
	   */
	  public final void parse(JSONObject jsonObject) {
	    if (jsonObject != null) {
	      this.userId = jsonObject.optString("user_id");
	      this.userLogin = jsonObject.optString("user_login");
	      this.userNick = jsonObject.optString("user_nick");
	      this.userEmail = jsonObject.optString("user_email");
	      this.userCreated = jsonObject.optString("user_created");
	      this.userStatus = jsonObject.optString("user_status");
	      this.token = jsonObject.optString("token");
	    }
	  }

	  public final String toString() {
	    return "UserInfo [user_id=" + this.userId + ", user_login=" + this.userLogin + ", user_nick=" + this.userNick + ", user_email=" + this.userEmail + ", user_created=" + this.userCreated + ", user_status=" + this.userStatus + ", token=" + this.token + "]";
	  }
}
