package com.pelsalor.android.listener;

import com.pelsalor.android.domain.MusicSongDomain;

public interface MusicActionListener {

	public void onMusicFavored(MusicSongDomain song);
	
	public void onMusicUnfavored(MusicSongDomain song);
	
	public void onMusicDownloaded(MusicSongDomain song);
	
}
