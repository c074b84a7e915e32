/*
 * Callbacks for downloading, sharing or favoring one MusicSongDomain, each passed that song.
 */
package com.pelsalor.android.listener;

import com.pelsalor.android.domain.MusicSongDomain;

public interface MusicActionListener {

	public void onMusicDownloaded(MusicSongDomain song);
	
	public void onMusicShared(MusicSongDomain song);
	
	public void onMusicFavored(MusicSongDomain song);
	
}
