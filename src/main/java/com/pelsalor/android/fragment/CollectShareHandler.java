/*
 * Receives message 0 from CollectShareImageThread with a cover bitmap in msg.obj, hides the
 * fragment's loading views, then builds a share text and song page URL from fragment.currentSong
 * and opens the share service. Any other code, 256 included, falls to the default case and changes
 * nothing.
 */
package com.pelsalor.android.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.util.HashUtils;

/**
 * The no-argument Handler uses the looper of the thread that constructs the fragment. That is why
 * UI work is done here rather than in CollectShareImageThread.
 */
final class CollectShareHandler extends Handler {
	final CollectFragment fragment;

	CollectShareHandler(CollectFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) { 
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.loadingAnim.stop();
			
			// currentSong is read before the cover is checked, so it must be set even when no
			// dialog opens.
			String singerName = fragment.currentSong.getSingerName();
			String songName = fragment.currentSong.getSongName();
			String songId = fragment.currentSong.getSongId();
			Bitmap cover = (Bitmap) msg.obj;
			// A null cover skips the share dialog, but the loading indicator is still hidden.
			if (cover != null) {
				// songId needs at least two characters, or substring throws. The URL folder is the
				// first two characters of the hash of the id's first two characters.
				String subSongId = songId.substring(0, 2);
				String subCrc = HashUtils.hash(subSongId).substring(0, 2);
				String shareUrl = "http://www.music-share.example/player/" + subCrc + "/player_" + songId + ".html";
				// The service is kept in fragment.shareService and is then opened on the
				// fragment's activity.
				fragment.shareService = fragment.createShareService(fragment.activity, "推荐一首" + singerName + "的《" + songName + "》（来自@乐享电台）" + shareUrl,
						cover, shareUrl);
				fragment.shareService.openShare(fragment.activity, false);
			}
			break;

		default:
			break;
		}
	}
}
