/*
 * Turns an object with "page" and "albums" into a MinePageDomain and a list of HotAlbum entries,
 * each filled through HotAlbum's parse method.
 */
package com.pelsalor.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MineAlbumMenuDomain {
	private MinePageDomain page;
	/**
	 * Raw list of HotAlbum that stays null, not empty, when "albums" is missing or has no
	 * elements.
	 */
	private List albums;
	public final List getAlbums(){
		return this.albums;
	}
	
	  public final void fromJson(JSONObject json)
	  {
	    if (json != null)
	    {
	      JSONObject localMine_pages = json.optJSONObject("page");
	      if (localMine_pages != null)
	      {
	        this.page = new MinePageDomain();
	        this.page.fromJson(localMine_pages);
	      }
	      JSONArray array = json.optJSONArray("albums");
	      if ((array != null) && (array.length() > 0))
	      {
	        this.albums = new ArrayList();
	        for (int i = 0; i < array.length(); i++)
	        {
	          JSONObject localHotAlbum = array.optJSONObject(i);
	          // Elements that are not objects or have no keys are skipped, so the list can be
	          // shorter than the array; for example, [{}, {"a":1}] yields one album.
	          if ((localHotAlbum != null) && (localHotAlbum.length() > 0))
	          {
	            HotAlbum album = new HotAlbum();
	            album.parse(localHotAlbum);
	            this.albums.add(album);
	          }
	        }
	      }
	    }
	  }
	  public final String toString()
	  {
	    return "MineAlumMenu [mMinePages=" + this.page + ", mHotAlbums=" + this.albums + "]";
	  }
}
