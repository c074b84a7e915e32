package com.pelsalor.android.listener;

import com.pelsalor.android.domain.MusicSongDomain;

public interface SongListener {
	
	public void onSongSelected(MusicSongDomain song);
	
	public void onSongRemoved(MusicSongDomain song);
	
	public void onSongPlayed(MusicSongDomain song);
	
}
