/*
 * Turns JSON response text into domain objects. Each method builds a JSONObject from the string,
 * creates an empty domain instance and has it fill itself through its own parse or fromJson
 * method. The two static methods keep nothing. Each instance method also stores its result in a
 * private field of matching type, so one parser holds the latest object of each kind it produced.
 * Malformed text surfaces as a JSONException from the JSONObject constructor, before any domain
 * object is created.
 */
package com.pelsalor.android.parser;

import android.content.Context;

import com.pelsalor.android.domain.CategoryResponse;
import com.pelsalor.android.domain.CheckVersionHeader;
import com.pelsalor.android.domain.HotAlbumMenu;
import com.pelsalor.android.domain.MineResponseDomain;
import com.pelsalor.android.domain.MusicAlbumHomeDomain;
import com.pelsalor.android.domain.MusicMenuDomain;
import com.pelsalor.android.domain.MusicSongHomeDomain;
import com.pelsalor.android.domain.RecommendAlbumList;
import com.pelsalor.android.domain.SongHomeList;
import com.pelsalor.android.domain.SearchSingerHeaderDomain;
import com.pelsalor.android.domain.SearchSongHeader;
import com.pelsalor.android.domain.SearchSuggest;
import com.pelsalor.android.domain.SingerMenu;
import com.pelsalor.android.domain.ToggleHeader;
import com.pelsalor.android.domain.UserHeader;
import com.pelsalor.android.domain.UserInfoHeader;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiParser {

	private Context context;

	public ApiParser(Context context) {
		this.context = context;
	}

	/**
	 * Static, so it needs no ApiParser instance and sets no field; each call returns a new
	 * UserHeader.
	 */
	public static UserHeader parseUserHeader(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		UserHeader userHeader = new UserHeader();
		userHeader.parse(jsonObject);
		return userHeader;
	}

	/**
	 * Same pattern as parseUserHeader, for a ToggleHeader.
	 */
	public static ToggleHeader parseToggleHeader(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		ToggleHeader toggleHeader = new ToggleHeader();
		toggleHeader.parse(jsonObject);
		return toggleHeader;
	}

	/**
	 * The argument is parsed as JSON text and is not fetched. If the JSONObject
	 * constructor throws, songHomeList keeps its previous value. If parse throws, songHomeList already
	 * points at the new, partly filled object. The same holds for every instance parser below.
	 */
	public final SongHomeList parseSongHomeList(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		songHomeList = new SongHomeList();
		songHomeList.parse(jsonObject);
		// The caller receives the very object now held in songHomeList, not a copy, so changes
		// made through either reference are seen through both.
		return songHomeList;
	}

	public final CategoryResponse parseCategoryResponse(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		categoryResponse = new CategoryResponse();
		categoryResponse.parse(jsonObject);
		return categoryResponse;
	}

	public final SingerMenu parseSingerMenu(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		singerMenu = new SingerMenu();
		singerMenu.parse(jsonObject);
		return singerMenu;
	}

	/**
	 * Fills itself through fromJson rather than parse, as do the types built by parseMusicMenu,
	 * parseAlbumHome, parseSongHome and parseSearchSingerHeader.
	 */
	public final MineResponseDomain parseMineResponse(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		mineResponse = new MineResponseDomain();
		mineResponse.fromJson(jsonObject);
		return mineResponse;
	}

	public final UserInfoHeader parseUserInfoHeader(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		userInfoHeader = new UserInfoHeader();
		userInfoHeader.parse(jsonObject);
		return userInfoHeader;
	}

	public final MusicMenuDomain parseMusicMenu(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		musicMenu = new MusicMenuDomain();
		musicMenu.fromJson(jsonObject);
		return musicMenu;
	}

	public final HotAlbumMenu parseHotAlbumMenu(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		hotAlbumMenu = new HotAlbumMenu();
		hotAlbumMenu.parse(jsonObject);
		return hotAlbumMenu;
	}

	public final RecommendAlbumList parseRecommendAlbumList(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		recommendAlbumList = new RecommendAlbumList();
		recommendAlbumList.parse(jsonObject);
		return recommendAlbumList;
	}

	/**
	 * parseAlbumHome and parseSongHome differ only in the type they build and the field they
	 * overwrite.
	 */
	public final MusicAlbumHomeDomain parseAlbumHome(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		albumHome = new MusicAlbumHomeDomain();
		albumHome.fromJson(jsonObject);
		return albumHome;
	}

	public final MusicSongHomeDomain parseSongHome(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		songHome = new MusicSongHomeDomain();
		songHome.fromJson(jsonObject);
		return songHome;
	}

	public final SearchSongHeader parseSearchSongHeader(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		searchSongHeader = new SearchSongHeader();
		searchSongHeader.parse(jsonObject);
		return searchSongHeader;
	}

	public final SearchSingerHeaderDomain parseSearchSingerHeader(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		searchSingerHeader = new SearchSingerHeaderDomain();
		searchSingerHeader.fromJson(jsonObject);
		return searchSingerHeader;
	}

	public final SearchSuggest parseSearchSuggest(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		searchSuggest = new SearchSuggest();
		searchSuggest.parse(jsonObject);
		return searchSuggest;
	}

	/**
	 * A second call replaces checkVersionHeader, while the object returned by the earlier call
	 * stays with its caller.
	 */
	public final CheckVersionHeader parseCheckVersionHeader(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		checkVersionHeader = new CheckVersionHeader();
		checkVersionHeader.parse(jsonObject);
		return checkVersionHeader;
	}

	/**
	 * One field per instance parser, each holding the last object its method created and null
	 * until that method first runs.
	 */
	private SongHomeList songHomeList;
	private CategoryResponse categoryResponse;
	private SingerMenu singerMenu;
	private MineResponseDomain mineResponse;
	private UserInfoHeader userInfoHeader;
	private MusicMenuDomain musicMenu;
	private HotAlbumMenu hotAlbumMenu;
	private RecommendAlbumList recommendAlbumList;
	private MusicAlbumHomeDomain albumHome;
	private MusicSongHomeDomain songHome;
	private SearchSongHeader searchSongHeader;
	private SearchSingerHeaderDomain searchSingerHeader;
	private SearchSuggest searchSuggest;
	private CheckVersionHeader checkVersionHeader;

}
