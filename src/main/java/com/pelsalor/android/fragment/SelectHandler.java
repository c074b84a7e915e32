/*
 * Handles message 128 from the album fetch. It parses msg.obj as a string, keeps the fetched list
 * as fragment.albums when it is not empty, adds to the store each album whose name is not stored
 * yet, and then shows fragment.albums in the gallery.
 */
package com.pelsalor.android.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.adapter.AlbumListAdapter;
import com.pelsalor.android.domain.RecommendAlbumDomain;
import com.pelsalor.android.parser.ApiParser;

import java.util.List;

final class SelectHandler extends Handler {
	final SelectFragment fragment;

	SelectHandler(SelectFragment selectFragment) {
		fragment = selectFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	
		switch (msg.what) {
		// 加载完成
		case 128:
			try {
				String result = (String) msg.obj;
				List albumList = new ApiParser(fragment.activity)
						.parseRecommendAlbumList(result).getAlbums();
				// When parsing yields an empty list, fragment.albums keeps the list read from the
				// store earlier, and the adapter below is built from that list.
				if (albumList.size() > 0) {
					fragment.albums = albumList;
	
					// 将数据添加到本地数据库
					for (Object object : albumList) {
						RecommendAlbumDomain recommendAlbum = (RecommendAlbumDomain) object;
						// 先判断数据库是否已经包含该专辑
						List recommendAlbums = fragment.albumStore
								.findSelectedAlbums(recommendAlbum.getAlbumName());
						if (recommendAlbums.size() == 0) {
							fragment.albumStore.addSelectedAlbum(recommendAlbum);
						}
					}
				}
	
				AlbumListAdapter adapter = new AlbumListAdapter(fragment.activity,
						fragment.albums);
				fragment.gallery.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
