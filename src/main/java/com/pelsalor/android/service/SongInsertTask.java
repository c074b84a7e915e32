/*
 * Runs on its own thread after a download finishes. It records the song in the download database
 * unless a row with the same song id already exists, so repeated downloads of one song add only
 * one row.
 */
package com.pelsalor.android.service;

import com.pelsalor.android.domain.MusicSongDomain;

import java.util.List;

final class SongInsertTask implements Runnable {
	@Override
	public final void run() {

		List<MusicSongDomain> s = service.downloadDao.findBySongId(song.getSongId());

		if (s.size() == 0) {
			
			// The last value is an image address built by appending the singer id.
			service.downloadDao.add(song.getSingerName(), song.getAlbumName(), song.getSongId(), 
					song.getSongName(), song.getSongFilepath(), song.getAlbumId(), song.getSingerId(), 
					song.getSongPy(), song.getPlayerUrl(), song.getAlbumUrl(), song.getAlbumCover(), 
					song.getSingerUrl(), "http://img.music.example/images/singer/s75_" + song.getSingerId() + ".jpg" );
		}
	}

	final MusicSongDomain song;
	final DownloadService service;

	SongInsertTask(DownloadService downloadservice,
			MusicSongDomain s) {
		super();
		service = downloadservice;
		song = s;

	}
}
