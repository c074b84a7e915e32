/*
 * Static helpers for local folders and files, url parts, cookie strings and song names and paths.
 */
package com.pelsalor.android.util;

import java.io.File;

public final class FileUtils {
	/** The folder downloaded songs are kept in, under the app's one root. */
	public static final String MUSIC_DIR = "/sdcard/Tunebox/music/";

	public static void createDirectory(String path) {
		// mkdirs creates missing parents as well; its result is ignored, so a failure goes
		// unnoticed.
		new File(path).mkdirs();
	}

	/** Empties a folder, keeping the folder itself. */
	public static void resetDir(String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is missing or is not a folder, and then the folder is
		// only created. Subfolders are never touched.
		if (files != null)
			for (File file : files)
				if (file.isFile())
					file.delete();
		createDirectory(path);
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/** The last segment of a url or path, without any query. */
	public static String getFileName(String url) {
		// Example: a/b/song.mp3?x=1 gives song.mp3. With no '/', the whole string is used.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query < 0 ? name : name.substring(0, query);
	}

	/** The id after the last '_' of a page name such as player_123. */
	public static String parseId(String pageName) {
		return pageName.substring(pageName.lastIndexOf('_') + 1);
	}

	/** The value of one cookie in a "name=value; name2=value2;" string, or "" when absent. */
	public static String getCookieValue(String cookies, String name) {
		for (String cookie : cookies.split(";")) {
			// The limit of 2 keeps '=' inside values, so a=b=c gives b=c. Pieces without '=' are
			// skipped.
			String[] pair = cookie.trim().split("=", 2);
			if (pair.length == 2 && pair[0].equals(name))
				return pair[1];
		}
		return "";
	}

	/** A "singer - album" line without the dash where one side is empty. */
	public static String formatTitle(String title) {
		// Example: " - Album" gives "Album" and "Singer - " gives "Singer"; a dash in the middle
		// stays.
		return title.replaceAll("^\\s*-\\s*|\\s*-\\s*$", "");
	}

	/** A song name with the characters a file name can't hold replaced. */
	public static String sanitizeFileName(String name) {
		// Null becomes "null", and whitespace is replaced too, so "a b/c" gives "a_b_c".
		return String.valueOf(name).replaceAll("[\\\\/:*?\"<>|\\s]", "_");
	}

	/** Where a downloaded song is written, played from, found and deleted. */
	public static String buildLocalPath(String songName, String songId) {
		// Example: "My Song" with id 42 gives MUSIC_DIR plus "My_Song42.mp3"; there is no
		// separator before the id.
		return MUSIC_DIR + sanitizeFileName(songName) + songId + ".mp3";
	}

	/** The address of a song file: absolute urls as they are, others on the music host. */
	public static String buildPlayUrl(String path) {
		// Anything starting with http is kept as it is. Otherwise one leading '/' is dropped
		// before the path goes on the host.
		return path.startsWith("http") ? path : "http://www.music.example/" + path.replaceFirst("^/", "");
	}
}
