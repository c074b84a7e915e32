/*
 * Wraps the private "settings" SharedPreferences file. Each getter reads one key with a default
 * when nothing is stored. Each setter goes through put, which picks the typed editor call from the
 * value's runtime type and commits before returning, so a following getter already sees the new
 * value.
 */
package com.pelsalor.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and account. An account name of "default" means nobody is logged in.
 */
public final class AppSettings {
	private final SharedPreferences preferences;

	public AppSettings(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	private void put(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		// Boolean and Integer, boxed from the setters' primitives, get typed puts. Any other value
		// is cast to String, and another type would throw ClassCastException.
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else
			editor.putString(key, (String) value);
		// commit writes on the calling thread and returns only when the write has finished.
		editor.commit();
	}

	public boolean isGuideShown() {
		return preferences.getBoolean("guide_shown", false);
	}

	/** Marks the guide as shown. */
	public void markGuideShown() {
		put("guide_shown", true);
	}

	public boolean isAutoUpdate() {
		// True until auto_update is stored; no setter in this class writes that key.
		return preferences.getBoolean("auto_update", true);
	}

	/** 0 loop, 1 in order, 2 random, 3 single. */
	public int getPlayMode() {
		return preferences.getInt("play_mode", 0);
	}

	public void setPlayMode(int playMode) {
		put("play_mode", playMode);
	}

	public int getCurrentIndex() {
		return preferences.getInt("current_index", 0);
	}

	public void setCurrentIndex(int index) {
		put("current_index", index);
	}

	public String getCurrentSongId() {
		// Empty until a song id has been saved.
		return preferences.getString("current_song_id", "");
	}

	public void setCurrentSongId(String songId) {
		put("current_song_id", songId);
	}

	/** 0 high, 1 normal, 3 smart. */
	public int getMusicQuality() {
		return preferences.getInt("music_quality", 1);
	}

	public void setMusicQuality(int quality) {
		put("music_quality", quality);
	}

	public boolean isWifiOnly() {
		return preferences.getBoolean("wifi_only", false);
	}

	public void setIsWifiOnly(boolean wifiOnly) {
		put("wifi_only", wifiOnly);
	}

	public boolean isPushEnabled() {
		return preferences.getBoolean("push_enabled", true);
	}

	public void setIsPushEnabled(boolean pushEnabled) {
		put("push_enabled", pushEnabled);
	}

	/**
	 * Only written here; this class has no getter for exited.
	 */
	public void setExited(boolean exited) {
		put("exited", exited);
	}

	public String getExitDate() {
		return preferences.getString("exit_date", "");
	}

	public void setExitDate(String date) {
		put("exit_date", date);
	}

	public String getUserName() {
		// A fresh install gets "default", which the class comment treats as nobody logged in.
		return preferences.getString("user_name", "default");
	}

	public void setUserName(String userName) {
		put("user_name", userName);
	}

	public String getAuthToken() {
		// Empty when no token is stored.
		return preferences.getString("auth_token", "");
	}

	public void setAuthToken(String token) {
		put("auth_token", token);
	}
}
