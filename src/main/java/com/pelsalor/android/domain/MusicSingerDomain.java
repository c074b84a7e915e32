/*
 * Holds one singer's id, name, album count and song count, all read as strings from snake_case
 * keys. The listing and search classes here use it both as a page header and as a result entry.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class MusicSingerDomain {
	private String singerId,singerName,albumNumber,songNumber;
	
	public final String getSingerId(){
		return singerId;
	}
	
	/**
	 * A null object leaves all four fields untouched, and counts are never parsed to numbers.
	 */
	public final void fromJson(JSONObject json){
		if(json != null){
			this.singerId = json.optString("singer_id");
			this.singerName = json.optString("singer_name");
			this.albumNumber = json.optString("album_number");
			this.songNumber = json.optString("song_number");
		}
	}
	
	public final String getSingerName(){
		return this.singerName;
	}
	
	public final String getAlbumNumber(){
		return this.albumNumber;
	}
	
	public final String getSongNumber(){
		return this.songNumber;
	}
	
	public final String toString(){
		return "MusicSingerDomain [singer_id=" + this.singerId + ", singer_name=" + this.singerName + ", album_number=" + this.albumNumber + ", song_number=" + this.songNumber + "]"; 
	}
}
