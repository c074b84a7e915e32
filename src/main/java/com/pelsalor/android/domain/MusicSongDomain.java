package com.pelsalor.android.domain;

import org.json.JSONObject;

/**
 * Song record used in collections and singer pages.
 */
public final class MusicSongDomain {

	private String singerName,albumName,songId,songName,albumId,singerId,songFilepath,songPy,playerUrl,albumUrl,albumCover,singerUrl,singerCover;

	public MusicSongDomain(){
		
	}
	
	/**
	 * The thirteen strings are assigned by position. Unlike MusicDomain, singer name and album
	 * name come first: singer name, album name, song id, song name, album id, singer id, file
	 * path, py, player url, album url, album cover, singer url, singer cover.
	 */
	public MusicSongDomain(String singername, String albumname, String songid,
			String songname, String albumid, String singerid,
			String songfilepath, String songpy, String playerurl,
			String albumurl, String albumcover, String singerurl,
			String singercover) {
		super();
		this.singerName = singername;
		this.albumName = albumname;
		this.songId = songid;
		this.songName = songname;
		this.albumId = albumid;
		this.singerId = singerid;
		this.songFilepath = songfilepath;
		this.songPy = songpy;
		this.playerUrl = playerurl;
		this.albumUrl = albumurl;
		this.albumCover = albumcover;
		this.singerUrl = singerurl;
		this.singerCover = singercover;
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
	 * Every field is overwritten, so values set through the setters are lost. A missing key gives
	 * "". The path comes from "song_filepath", not from "song_path".
	 */
	public final void fromJson(JSONObject json){
		if(json != null){
			this.singerName = json.optString("singer_name");
			this.albumName = json.optString("album_name");
			this.songId = json.optString("song_id");
			this.songName = json.optString("song_name");
			this.albumId = json.optString("album_id");
			this.singerId = json.optString("singer_id");
			this.songFilepath = json.optString("song_filepath");
			this.songPy = json.optString("song_py");
			this.playerUrl = json.optString("player_url");
			this.albumUrl = json.optString("album_url");
			this.albumCover = json.optString("album_cover");
			this.singerUrl = json.optString("singer_url");
			this.singerCover = json.optString("singer_cover");
		}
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
	 * @return the songId
	 */
	public final String getSongId() {
		return songId;
	}

	/**
	 * @param songId the songId to set
	 */
	public final void setSongId(String songId) {
		this.songId = songId;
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
	 * @return the songFilepath
	 */
	public final String getSongFilepath() {
		return songFilepath;
	}

	/**
	 * @param songFilepath the songFilepath to set
	 */
	public final void setSongFilepath(String songFilepath) {
		this.songFilepath = songFilepath;
	}

	/**
	 * @return the songPy
	 */
	public final String getSongPy() {
		return songPy;
	}

	/**
	 * @param songPy the songPy to set
	 */
	public final void setSongPy(String songPy) {
		this.songPy = songPy;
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
		return "MusicSongDomain [singer_name=" + this.singerName + ", album_name=" + this.albumName + ", song_id=" + this.songId + ", song_name=" + this.songName + ", album_id=" + this.albumId + ", singer_id=" + this.singerId + ", song_filepath=" + this.songFilepath + ", song_py=" + this.songPy + ", player_url=" + this.playerUrl + ", album_url=" + this.albumUrl + ", album_cover=" + this.albumCover + ", singer_url=" + this.singerUrl + ", singer_cover=" + this.singerCover + "]"; 
	}
}
