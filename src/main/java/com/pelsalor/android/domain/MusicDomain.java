package com.pelsalor.android.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Song record with album and singer details. Every field is a String, so the whole object
 * serializes without further work.
 */
public final class MusicDomain implements Serializable{
	private String songId;
	private String songName,albumId,singerId,songCreated,songPath,albumName,singerName,count,playerUrl,albumUrl,albumCover,singerUrl,singerCover;
	
	/**
	 * Leaves every field null; fill it with fromJson or the setters.
	 */
	public MusicDomain(){
		
	}

	/**
	 * The fourteen strings are assigned by position, and swapping two still compiles. The order is
	 * song id, song name, album id, singer id, created, path, album name, singer name, count,
	 * player url, album url, album cover, singer url, singer cover.
	 */
	public MusicDomain(String songid, String songname, String albumid,
			String singerid, String songcreated, String songpath,
			String albumname, String singername, String count,
			String playerurl, String albumurl, String albumcover,
			String singerurl, String singercover) {
		super();
		this.songId = songid;
		this.songName = songname;
		this.albumId = albumid;
		this.singerId = singerid;
		this.songCreated = songcreated;
		this.songPath = songpath;
		this.albumName = albumname;
		this.singerName = singername;
		this.count = count;
		this.playerUrl = playerurl;
		this.albumUrl = albumurl;
		this.albumCover = albumcover;
		this.singerUrl = singerurl;
		this.singerCover = singercover;
	}

	public final String getSongId(){
		return songId;
	}
	public final void setSongId(String songId){
		this.songId = songId;
	}
	
	/**
	 * Every field is overwritten, so values set earlier through the setters are lost. A missing
	 * key gives "". A numeric count such as 7 is stored as "7". The path is read from "song_path",
	 * whereas MusicSongDomain reads "song_filepath".
	 */
	public final void fromJson(JSONObject json){
		if(json!= null){
			this.songId = json.optString("song_id");
			this.songName = json.optString("song_name");
			this.albumId = json.optString("album_id");
			this.singerId = json.optString("singer_id");
			this.songCreated = json.optString("song_created");
			this.songPath = json.optString("song_path");
			this.albumName = json.optString("album_name");
			this.singerName = json.optString("singer_name");
			this.count = json.optString("count");
			this.playerUrl = json.optString("player_url");
			this.albumUrl = json.optString("album_url");
			this.albumCover = json.optString("album_cover");
			this.singerUrl = json.optString("singer_url");
			this.singerCover = json.optString("singer_cover");
		}
	}

	/**
	 * @return the songName
	 */
	public final String getSongName() {
		return songName;
	}

	/**
	 * @param songName the songName to set
	 */
	public final void setSongName(String songName) {
		this.songName = songName;
	}

	/**
	 * @return the albumId
	 */
	public final String getAlbumId() {
		return albumId;
	}

	/**
	 * @param albumId the albumId to set
	 */
	public final void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	/**
	 * @return the singerId
	 */
	public final String getSingerId() {
		return singerId;
	}

	/**
	 * @param singerId the singerId to set
	 */
	public final void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	/**
	 * @return the songCreated
	 */
	public final String getSongCreated() {
		return songCreated;
	}

	/**
	 * @param songCreated the songCreated to set
	 */
	public final void setSongCreated(String songCreated) {
		this.songCreated = songCreated;
	}

	/**
	 * @return the songPath
	 */
	public final String getSongPath() {
		return songPath;
	}

	/**
	 * @param songPath the songPath to set
	 */
	public final void setSongPath(String songPath) {
		this.songPath = songPath;
	}

	/**
	 * @return the albumName
	 */
	public final String getAlbumName() {
		return albumName;
	}

	/**
	 * @param albumName the albumName to set
	 */
	public final void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	/**
	 * @return the singerName
	 */
	public final String getSingerName() {
		return singerName;
	}

	/**
	 * @param singerName the singerName to set
	 */
	public final void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	/**
	 * @return the count
	 */
	public final String getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public final void setCount(String count) {
		this.count = count;
	}

	/**
	 * @return the playerUrl
	 */
	public final String getPlayerUrl() {
		return playerUrl;
	}

	/**
	 * @param playerUrl the playerUrl to set
	 */
	public final void setPlayerUrl(String playerUrl) {
		this.playerUrl = playerUrl;
	}

	/**
	 * @return the albumUrl
	 */
	public final String getAlbumUrl() {
		return albumUrl;
	}

	/**
	 * @param albumUrl the albumUrl to set
	 */
	public final void setAlbumUrl(String albumUrl) {
		this.albumUrl = albumUrl;
	}

	/**
	 * @return the albumCover
	 */
	public final String getAlbumCover() {
		return albumCover;
	}

	/**
	 * @param albumCover the albumCover to set
	 */
	public final void setAlbumCover(String albumCover) {
		this.albumCover = albumCover;
	}

	/**
	 * @return the singerUrl
	 */
	public final String getSingerUrl() {
		return singerUrl;
	}

	/**
	 * @param singerUrl the singerUrl to set
	 */
	public final void setSingerUrl(String singerUrl) {
		this.singerUrl = singerUrl;
	}

	/**
	 * @return the singerCover
	 */
	public final String getSingerCover() {
		return singerCover;
	}

	/**
	 * @param singerCover the singerCover to set
	 */
	public final void setSingerCover(String singerCover) {
		this.singerCover = singerCover;
	}
	
	public final String toString(){
		return "MusicDomain [songid=" + this.songId + ", songname=" + this.songName + ", albumid=" + this.albumId + ", singerid=" + this.singerId + ", songcreated=" + this.songCreated + ", songpath=" + this.songPath + ", albumname=" + this.albumName + ", singername=" + this.singerName + ", count=" + this.count + ", playerurl=" + this.playerUrl + ", albumurl=" + this.albumUrl + ", albumcover=" + this.albumCover + ", singerurl=" + this.singerUrl + ", singercover=" + this.singerCover + "]";
	}

}
