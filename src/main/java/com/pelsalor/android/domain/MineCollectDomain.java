/*
 * Builds a list of MusicSongDomain from the "songs" array of an object, one for each non-empty
 * object element.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MineCollectDomain {
	/**
	 * Null until fromJson sees a non-empty "songs" array; a later call whose array is missing or
	 * empty leaves the earlier list in place.
	 */
	private List songs;

	public final List getSongs(){
		return this.songs;
	}
	
	  public final void fromJson(JSONObject json)
	  {
	    if (json != null)
	    {
	      JSONArray array = json.optJSONArray("songs");
	      if ((array != null) && (array.length() > 0))
	      {
	        this.songs = new ArrayList();
	        for (int i = 0; i < array.length(); i++)
	        {
	          JSONObject localMusicSongDomain = array.optJSONObject(i);
	          // Non-object or key-less elements are dropped, so getSongs may hold fewer entries
	          // than the array.
	          if ((localMusicSongDomain != null) && (localMusicSongDomain.length() > 0))
	          {
	            MusicSongDomain songs = new MusicSongDomain();
	            songs.fromJson(localMusicSongDomain);
	            this.songs.add(songs);
	          }
	        }
	      }
	    }
	  }
	  public final String toString()
	  {
	    return "MineCollectDomain [mMusicSongDomains=" + this.songs + "]";
	  }
}
