/*
 * Handles TextFetchTask replies on the thread that built the fragment. Code 192 shows the loading
 * views. Code 128 hides them and parses the JSON string in msg.obj. In loadMode 0 the reply
 * becomes the album list, and its first page is shown through a new HotAlbumAdapter. In loadMode 1
 * it becomes a song list that replaces the shared play list, and playback starts through
 * MusicService and a broadcast.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.HotAlbumAdapter;
import com.pelsalor.android.domain.HotAlbum;
import com.pelsalor.android.domain.HotAlbumMenu;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.service.MusicService;

import java.util.List;

/**
 * 专辑列表消息处理
 */
final class HotAlbumHandler extends Handler {
	/**
	 * 专辑列表碎片对象
	 */
	final HotAlbumFragment hotAlbumFragment;
	
	/**
	 * The handler is created by the fragment's field initializer, so the no-argument Handler binds
	 * to the looper of the thread that constructs the fragment.
	 */
	HotAlbumHandler(HotAlbumFragment hotAlbumFragment) {
		this.hotAlbumFragment = hotAlbumFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Only 128 and 192 are handled. Any exception, including a null album list, is printed and
		// dropped after the loading views were already hidden.
		switch (msg.what) {
		case 128:// 请求成功
			try {
				hotAlbumFragment.loadingLayout.setVisibility(View.GONE);// 页面加载布局隐藏
				hotAlbumFragment.loadingAnimation.stop();// 正在加载图标停止
				String str = (String) msg.obj;// 得到服务返回的数据json字符串
				// A parser is created for each reply, with the activity as its context.
				ApiParser parser = new ApiParser(hotAlbumFragment.activity);
				if (hotAlbumFragment.loadMode == 0) {// 若为显示数据模式（显示专辑列表）
					HotAlbumMenu hotAlbumMenu = parser.parseHotAlbumMenu(str);// 解析专辑
					hotAlbumFragment.albums = hotAlbumMenu.getAlbums();
					// Only the first page of ten is shown now and HotAlbumLoadMoreTask appends the rest:
					// with 25 albums items 0 to 9 are added, with 7 all 7.
					if (hotAlbumFragment.albums.size() > 10) {
						for (int i = 0; i < 10; i++) {
							hotAlbumFragment.displayedAlbums
									.add((HotAlbum) hotAlbumFragment.albums.get(i));
						}
					} else {
						// Albums are appended to displayedAlbums rather than replacing it, so a
						// second list reply adds to what is already shown.
						hotAlbumFragment.displayedAlbums.addAll(hotAlbumFragment.albums);
					}

					// A new adapter is built over the same displayedAlbums list that
					// HotAlbumLoadMoreTask later extends and notifies.
					hotAlbumFragment.albumAdapter = new HotAlbumAdapter(hotAlbumFragment.displayedAlbums,
									hotAlbumFragment.activity, hotAlbumFragment);
					hotAlbumFragment.albumGridView.setAdapter(hotAlbumFragment.albumAdapter);
				} else {
					List<MusicDomain> list = parser.parseMusicMenu(str).getSongInfos();
					// Network is checked after parsing; without it the list is parsed but nothing
					// plays.
					if (hotAlbumFragment.isNetworkAvailable()) {// 网络是否可用
						if (list != null && list.size() > 0) {// 存在歌曲列表
							// setItems replaces the shared play list, and position 0 in the intent
							// indexes into this new list.
							MyApplication.getInstance().setItems(list);// 设置当前播放列表
							// 通知广播服务播放的歌曲地址、歌曲序号、发送控制广播(播放)
							Intent intent = new Intent();
							// Playback always starts at position 0 of the new list.
							intent.putExtra("url", list.get(0).getSongPath());
							intent.putExtra("position", 0);
							intent.setAction("com.pelsalor.android.jump_other");
							hotAlbumFragment.activity
									.startService(new Intent(
											hotAlbumFragment.activity,
											MusicService.class));// 启动音乐服务
							// startService is called first, and the jump_other broadcast then
							// carries the first song's path and position 0.
							hotAlbumFragment.activity
									.sendBroadcast(intent);
						}
					} else {
						hotAlbumFragment.showToast(hotAlbumFragment
								.getString(R.string.pull_to_refresh_fail));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 192 only starts the loading animation; no data is read from msg.obj.
		case 192:// 请求开始
			hotAlbumFragment.loadingLayout.setVisibility(View.VISIBLE);// 正在加载图标显示
			hotAlbumFragment.loadingAnimation.start();
			break;
		}
	}
}
