/*
 * Holds a single status string read from the status key of a JSON object.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class Toggle {
	  private String status;

	  public final String getStatus() {
	    return this.status;
	  }

	  public final void parse(JSONObject jsonObject) {
	    // Null input keeps the old status.
	    if (jsonObject != null)
	      this.status = jsonObject.optString("status");
	  }

	  public final String toString()
	  {
	    return "ToggleDomain [status=" + this.status + "]";
	  }
}
