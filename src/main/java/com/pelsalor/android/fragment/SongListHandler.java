/*
 * Runs on the main thread and updates SongListFragment from messages sent by background tasks. 192
 * and 256 show and hide the loading view. 128 carries reply text, handled according to the
 * fragment's requestMode. 0 carries the cover bitmap for sharing currentSong.
 */
package com.pelsalor.android.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.adapter.SongListSongAdapter;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MusicMenuDomain;
import com.pelsalor.android.domain.ToggleHeader;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.util.HashUtils;

import java.util.List;

final class SongListHandler extends Handler {
	/**
	 * Rebuilt from the fragment's activity for each text reply.
	 */
	private ApiParser parser;

	SongListHandler(SongListFragment songListFragment) {
		super();
		this.songListFragment = songListFragment;
	}

	final SongListFragment songListFragment;

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {

		// 开始加载
		case 192:
			songListFragment.loadingLayout.setVisibility(View.VISIBLE);
			songListFragment.loadingAnimation.start();
			break;
		// 加载结束
		case 256:
			songListFragment.loadingLayout.setVisibility(View.GONE);
			songListFragment.loadingAnimation.stop();
			break;
		// 返回文本数据
		case 128:
			try {
				String obj = (String) message.obj;
				parser = new ApiParser(songListFragment.activity);
				// requestMode 0: the reply replaces songs and sets the count on the view that
				// onActivityCreated created for this albumType. A new adapter is then installed.
				if (songListFragment.requestMode == 0) {
					songListFragment.loadingLayout.setVisibility(View.GONE);
					songListFragment.loadingAnimation.stop();
					MusicMenuDomain songsDomain = parser.parseMusicMenu(obj);
					songListFragment.songs = songsDomain.getSongInfos();
					if (songListFragment.albumType == 1)
						songListFragment.albumCountText.setText(songListFragment.songs
								.size() + "首歌曲");
					else
						songListFragment.countText.setText(songListFragment.songs.size()
								+ "首歌曲");
					songListFragment.adapter = new SongListSongAdapter(
							songListFragment.songs, songListFragment.activity,
							songListFragment);
					songListFragment.listView.setAdapter(songListFragment.adapter);
				} else {
					// requestMode 1: only an error value of "0" touches IsCollectDao. Status "0"
					// with a stored row removes the row; every other case adds a row and shows the
					// success toast, including status "0" with no stored row.
					ToggleHeader header = parser.parseToggleHeader(obj);
					if (header.getError().equals("0")) {
						IsCollectDao localDb = new IsCollectDao(
								songListFragment.activity);
						List oldList = localDb.findBySongId(songListFragment.currentSong
								.getSongId());
						if (header.getToggle().getStatus().equals("0")
								&& oldList != null && oldList.size() > 0) {
							songListFragment
									.showToast(songListFragment.currentSong.getSongName()
											+ "取消收藏");
							localDb.removeBySongId(songListFragment.currentSong
									.getSongId());
						} else {
							localDb.add(songListFragment.currentSong.getSongId());
							songListFragment
									.showToast(songListFragment.currentSong.getSongName()
											+ "收藏成功");
						}

						if (songListFragment.adapter != null) {
							songListFragment.adapter.notifyDataSetChanged();
						}

					}
				}

			} catch (Exception e) {
				// Parse and view errors are only logged; songs, the adapter and the database keep
				// their earlier state.
				e.printStackTrace();
			}
			break;
		// 分享图片已加载
		case 0:
			songListFragment.loadingLayout.setVisibility(View.GONE);
			songListFragment.loadingAnimation.stop();
			// currentSong must already be set (onRadioShared does this) before this message
			// arrives; the loading view is hidden even if no bitmap came.
			String singerName = songListFragment.currentSong.getSingerName();
			String songName = songListFragment.currentSong.getSongName();
			String songId = songListFragment.currentSong.getSongId();
			Bitmap imageBitmap = (Bitmap) message.obj;
			if (imageBitmap != null) {
				// The URL's directory part is the first two characters of HashUtils.hash applied
				// to the first two characters of songId, so songId needs at least two characters
				// or substring throws.
				String shareUrl = "http://www.music.example/player/" + HashUtils.hash(songId.substring(0,2)).substring(0, 2)+"/player_"+songId+".html";
				songListFragment.shareService = songListFragment.createShareService(songListFragment.activity,
						"推荐一首"+singerName+"的《"+songName+"》（来自@示例电台）"+shareUrl,
						imageBitmap, shareUrl);
				songListFragment.shareService.openShare(songListFragment.activity, false);
			}

			break;
		}

		
	}

}
