/*
 * Reads a reply with "updated" and a nested "song" object, turning a non-empty "song" into a
 * MusicDomain through its fromJson. getSongInfo returns null when no such object is present.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class MusicFocusDomain {
	private String updated;
	private MusicDomain songInfo;
	
	public final MusicDomain getSongInfo(){
		return this.songInfo;
	}
	
	public final void fromJson(JSONObject json){
		if(json != null){
        this.updated = json.optString("updated");
		JSONObject localMusic_Song = json.optJSONObject("song");
	      if ((localMusic_Song != null) && (localMusic_Song.length() > 0))
	      {
	        this.songInfo = new MusicDomain();
	        this.songInfo.fromJson(localMusic_Song);
	      }
		}
	}
	
	 public final String toString()
	  {
	    return "MusicFocusDomain [mSongInfos=" + this.songInfo + ", updated=" + this.updated + "]";
	  }
}
