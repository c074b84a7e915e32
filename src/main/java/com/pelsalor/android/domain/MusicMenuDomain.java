/*
 * Parses a titled song list, copying "title" and "updated" as strings and turning each non-empty
 * object in "items" into a MusicDomain in getSongInfos.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MusicMenuDomain {
	private String title,updated;
	private List songInfos;

	public final List getSongInfos(){
		return this.songInfos;
	}
	
	public final void fromJson(JSONObject json){
		if(json != null){
		this.title = json.optString("title");
		this.updated = json.optString("updated");
	    JSONArray array = json.optJSONArray("items");
	      if ((array != null) && (array.length() > 0))
	      {
	        this.songInfos = new ArrayList();
	        // The loop has no condition of its own; the length check below ends it, giving the
	        // same bounds as i < array.length().
	        for (int i = 0; ; i++)
	        {
	          if (i >= array.length())
	            break;
	          JSONObject localSongDomain = array.optJSONObject(i);
	          // A null or key-less element moves on to the next index without adding anything, so
	          // the entries keep array order minus the skipped ones.
	          if ((localSongDomain == null) || (localSongDomain.length() <= 0))
	            continue;
	          MusicDomain domain = new MusicDomain();
	          domain.fromJson(localSongDomain);
	          this.songInfos.add(domain);
	        }
	      }
		}
	}
	
	 public final String toString()
	  {
	    return "MusicMemuDomain [mSongInfos=" + this.songInfos + ", title=" + this.title + ", updated=" + this.updated + "]";
	  }
}
