/*
 * Runs the album fragment's background fetch results on this handler's thread. Code 192 shows the
 * loading layout and starts its animation. Code 128 hides them again and parses message.obj as
 * text: when owner.loadMode is 0 the text becomes the album list, and when it is 1 it becomes a
 * song list to play.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.AlbumGridAdapter;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.service.MusicService;

import java.util.List;

final class AlbumListHandler extends Handler {

	AlbumListHandler(SingerAlbumFragment albumFragment) {
		this.owner = albumFragment;
	}

	final SingerAlbumFragment owner;

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 192:
			owner.loadingLayout.setVisibility(View.VISIBLE);
			owner.loadingAnimation.start();
			break;
		case 128:
			try {
				owner.loadingLayout.setVisibility(View.GONE);
				owner.loadingAnimation.stop();
				String s = (String) message.obj;
				ApiParser apiparser = new ApiParser(owner.activity);
				if (owner.loadMode == 0) {
					owner.albumList = apiparser.parseRecommendAlbumList(s).getAlbums();
					// Only the first 10 albums go into loadedItems, and LoadMoreTask adds the rest
					// in tens, so 25 albums show 10, then 20, then 25.
					if (owner.albumList.size() > 10) {
						for (int i = 0; i < 10; i++)
							owner.loadedItems.add(owner.albumList.get(i));

					} else {
						owner.loadedItems.addAll(owner.albumList);
					}
					owner.albumAdapter = new AlbumGridAdapter(owner.loadedItems,
							owner.activity, owner);
					owner.albumGridView.setAdapter(owner.albumAdapter);
				} else {
					List list = apiparser.parseMusicMenu(s).getSongInfos();
					if (owner.isNetworkAvailable()) {
						if (list != null && list.size() > 0) {
							MyApplication.getInstance().setItems(list);
							Intent intent = new Intent();
							intent.putExtra("url", ((MusicDomain) list.get(0))
									.getSongPath());
							intent.putExtra("position", 0);
							intent
									.setAction("com.pelsalor.android.jump_other");
							// The service is started before the jump_other broadcast goes out. The
							// broadcast carries song 0's path and position 0, the same extras
							// PlaylistItemClickListener sends for a tapped row.
							owner.activity.startService(new Intent(
									owner.activity, MusicService.class));
							owner.activity.sendBroadcast(intent);
						}
					} else {
						owner
								.showToast(owner
										.getString(R.string.pull_to_refresh_fail));
					}
				}
			} catch (Exception exception) {
				// Parse errors end here with the loading view already hidden and the grid left
				// unchanged.
				exception.printStackTrace();
			}
			break;
		}
	}
}
