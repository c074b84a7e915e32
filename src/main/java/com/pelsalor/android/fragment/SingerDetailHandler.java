/*
 * Applies background results to the fragment's views and lists on the thread whose Looper the
 * handler uses. Message 0 carries the share bitmap from ShareImageThread and opens the share
 * panel. Message 128 carries response text as a String, and the fragment's currentTab picks how it
 * is parsed. Message 192 only shows the loading animation. Branch 128 appends pages to the lists
 * the adapters already hold, and creates an adapter only on the first non-empty page.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.SingerAlbumAdapter;
import com.pelsalor.android.adapter.SingerSongAdapter;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSingerDomain;
import com.pelsalor.android.domain.MusicSongHomeDomain;
import com.pelsalor.android.domain.ToggleHeader;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.service.MusicService;
import com.pelsalor.android.util.HashUtils;

import java.util.List;

final class SingerDetailHandler extends Handler {
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			owner.loadingLayout.setVisibility(View.GONE);
			owner.loadingAnimation.stop();
			// currentSong was set by onMusicShared before ShareImageThread started.
			String singerName = owner.currentSong.getSingerName();
			String songName = owner.currentSong.getSongName();
			String songId = owner.currentSong.getSongId();
			Bitmap bitmap = (Bitmap) message.obj;
			// A null bitmap only hides the loading view; no share opens.
			if (bitmap != null) {
				// The share link combines a two-character prefix of the hash of songId's first two
				// characters with the full id. A songId shorter than two characters throws here.
				String md5 = HashUtils.hash(songId.substring(0, 2)).substring(0, 2);
				String shareUrl = "http://www.songsite.example/player/" + md5 + "/player_" + songId + ".html";
				String description = "\u63A8\u8350\u4E00\u9996" + singerName + "\u7684\u300A" + songName + "\u300B\uFF08\u6765\u81EA@\u6B4C\u66F2\u7AD9\uFF09" + shareUrl;
				owner.shareService = owner.createShareService(owner.activity, description, bitmap, shareUrl);
				owner.shareService.openShare(owner.activity, false);
			}
			break;
		case 128:
			// Every parse runs inside this try. Exceptions are printed and dropped, so a bad reply
			// leaves the lists unchanged with the loading view already hidden.
			try {
				owner.loadingLayout.setVisibility(View.GONE);
				owner.loadingAnimation.stop();
				String source = (String) message.obj;
				ApiParser parser = new ApiParser(owner.activity);
				if (owner.currentTab == 1) {
					MusicSongHomeDomain songHome = parser.parseSongHome(source);
					MusicSingerDomain singer = songHome.getSinger();
					String songNum = singer.getSongNumber() + "\u9996\u6b4c," + singer.getAlbumNumber() + "\u5f20\u4e13\u8f91";
					owner.albumCountView.setText(songNum);
					SingerDetailFragment.showSingerInfo(owner, singer.getSingerName());

					List items = songHome.getSongs();
					// Once songs has entries, each reply is appended, even an empty one, which
					// changes nothing. While songs is empty, only a non-empty page creates the
					// adapter. For example, a first page of 20 creates it, and a second page of 20
					// grows the list to 40.
					if (items != null && owner.songs.size() > 0) {
						owner.songs.addAll(items);
						if (owner.songAdapter != null) {
							owner.songAdapter.notifyDataSetChanged();
						}
					} else if (items != null && items.size() > 0) {
						owner.songs.addAll(items);
						owner.songAdapter = new SingerSongAdapter(owner.songs, owner, owner.activity);
						owner.songListView.setAdapter(owner.songAdapter);
					}
				} else if (owner.currentTab == 2) {
					// This follows the same append-or-create pattern as the song branch, for the
					// album grid.
					if (owner.albumMode == 0) {
						List items = parser.parseAlbumHome(source).getAlbums();
						if (owner.albums.size() > 0 && items != null) {
							owner.albums.addAll(items);
							if (owner.albumAdapter != null) {
								owner.albumAdapter.notifyDataSetChanged();
							}
						} else if (items != null && items.size() > 0) {
							owner.albums.addAll(items);
							owner.albumAdapter = new SingerAlbumAdapter(owner.albums, owner.activity, owner);
							owner.albumGridView.setAdapter(owner.albumAdapter);
						}
					} else {
						// In album-track mode the reply is a track list. With network, it becomes
						// the play list and the same broadcast as onItemClick starts playback at
						// index 0.
						List items = parser.parseMusicMenu(source).getSongInfos();
						if (owner.isNetworkAvailable()) {
							if (items != null && items.size() > 0) {
								MyApplication.getInstance().setItems(items);
								Intent serviceIntent = new Intent();
								serviceIntent.putExtra("url", ((MusicDomain) items.get(0)).getSongPath());
								serviceIntent.putExtra("position", 0);
								serviceIntent.setAction("com.pelsalor.android.jump_other");
								owner.activity.startService(new Intent(owner.activity, MusicService.class));
								owner.activity.sendBroadcast(serviceIntent);
							}
						} else {
							owner.showToast(owner.getString(R.string.pull_to_refresh_fail));
						}
					}
				} else if (owner.currentTab == 3) {
					// Song rows, and so the favourite button, are only on the song tab: back to it.
					owner.currentTab = 1;
					ToggleHeader toggleHeader = ApiParser.parseToggleHeader(source);
					// Nothing changes unless error is "0". If status is "0" and a local record
					// exists, the record is removed; in every other success case, the song id is
					// added.
					if (toggleHeader.getError().equals("0")) {
						IsCollectDao isCollectDao = new IsCollectDao(owner.activity);
						List list = isCollectDao.findBySongId(owner.pendingFavoriteSong.getSongId());
						if (toggleHeader.getToggle().getStatus().equals("0") && list != null && list.size() > 0) {
							owner.showToast(owner.pendingFavoriteSong.getSongName() + "\u53d6\u6d88\u6536\u85cf");
							isCollectDao.removeBySongId(owner.pendingFavoriteSong.getSongId());
						} else {
							isCollectDao.add(owner.pendingFavoriteSong.getSongId());
							owner.showToast(owner.pendingFavoriteSong.getSongName() + "\u6536\u85cf\u6210\u529f");
						}
						if (owner.songAdapter != null) {
							owner.songAdapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;

		case 192:
			owner.loadingLayout.setVisibility(View.VISIBLE);
			owner.loadingAnimation.start();
			break;
		}

	}

	final SingerDetailFragment owner;

	SingerDetailHandler(SingerDetailFragment fragment) {
		super();
		owner = fragment;
	}
}
