/*
 * Callbacks for downloading, removing or sharing one MusicSongDomain, each passed that song.
 */
package com.pelsalor.android.listener;

import com.pelsalor.android.domain.MusicSongDomain;

public interface SongListener {
	
	public void onSongDownloaded(MusicSongDomain song);
	
	public void onSongRemoved(MusicSongDomain song);
	
	public void onSongShared(MusicSongDomain song);
	
}
