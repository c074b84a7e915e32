/*
 * Holds one album entry read from an object as eleven string fields, each copied from a snake_case
 * key such as "album_id" or "singer_cover". Only the id, name and cover have getters, so the rest
 * appear only through toString.
 */
package com.pelsalor.android.domain;

import org.json.JSONObject;

public final class MusicAlbumDomain {
	private String albumId;
	private String singerName;
	private String albumName,albumDescription,singerId,albumPy,songNumber,albumUrl,albumCover,singerUrl,singerCover;

	public final String getAlbumId(){
		return albumId;
	}
	
	/**
	 * A null object leaves every field as it was; otherwise all eleven fields are overwritten,
	 * even for keys the object lacks.
	 */
	public final void fromJson(JSONObject json){
		if(json != null){
			this.singerName = json.optString("singer_name");
			this.albumId = json.optString("album_id");
			this.albumName = json.optString("album_name");
			this.albumDescription = json.optString("album_description");
			this.singerId = json.optString("singer_id");
			this.albumPy = json.optString("album_py");
			// The song count is kept as text, so any caller that needs a number must parse it.
			this.songNumber = json.optString("song_number");
			this.albumUrl = json.optString("album_url");
			this.albumCover = json.optString("album_cover");
			this.singerUrl = json.optString("singer_url");
			this.singerCover = json.optString("singer_cover");
		}
	}
	
	public final String getAlbumName(){
		return this.albumName;
	}
	
	public final String getAlbumCover(){
		return this.albumCover;
	}
	
	public final String toString(){
		return "MusicAlumDomain [singer_name=" + this.singerName + ", album_id=" + this.albumId + ", album_name=" + this.albumName + ", album_description=" + this.albumDescription + ", singer_id=" + this.singerId + ", album_py=" + this.albumPy + ", song_number=" + this.songNumber + ", album_url=" + this.albumUrl + ", album_cover=" + this.albumCover + ", singer_url=" + this.singerUrl + ", singer_cover=" + this.singerCover + "]"; 
		}
}
