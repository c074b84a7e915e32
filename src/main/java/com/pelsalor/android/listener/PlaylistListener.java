/*
 * Callbacks for a chosen SongHome, either alone or with an integer album type.
 */
package com.pelsalor.android.listener;

import com.pelsalor.android.domain.SongHome;

public interface PlaylistListener {

	public void onPlaylistSelected(SongHome albumList);
	
	public void onPlaylistTypeSelected(SongHome playlist, int albumType);
	
}
