/*
 * Callbacks for adding, deleting or sharing one MusicSongDomain, each passed that song.
 */
package com.pelsalor.android.listener;

import com.pelsalor.android.domain.MusicSongDomain;

public interface SongActionListener {

	public void onSongAdded(MusicSongDomain song);
	
	public void onSongDeleted(MusicSongDomain song);
	
	public void onSongShared(MusicSongDomain song);
	
}
