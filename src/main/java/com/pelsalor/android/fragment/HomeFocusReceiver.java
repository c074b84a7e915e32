/*
 * Handles the broadcasts sent when a home focus item is tapped, and branches on the intent action.
 * The player action sets the home fragment's focus-song load state and asks it to fetch that
 * song's JSON by id. The singer and album actions instead open a detail fragment in the main tab
 * container over the home fragment. They pass ids through a Bundle and put the transaction on the
 * back stack, so Back returns to the home screen.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelsalor.android.R;

/**
 * 点击主页焦点后意图接收类
 */
final class HomeFocusReceiver extends BroadcastReceiver {
	/**
	 * 主页碎片对象
	 */
	final HomeFragment homeFragment;
	
	HomeFocusReceiver(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.pelsalor.android.home.focus.player")) {
			String songId = intent.getStringExtra("song_id");
			// setFocusSongLoadState runs before fetchUrl so the reply is handled under that state.
			HomeFragment.setFocusSongLoadState(homeFragment);
			HomeFragment.fetchUrl(homeFragment, "http://www.music-service.example/api/client/song/"
					+ songId + ".json");// 获取歌曲json字符串
		} else {
			
			FragmentManager manager = homeFragment.getFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			if (intent.getAction().equals("com.pelsalor.android.home.focus.singer")) {// 点击焦点歌手
				String singerId = intent.getStringExtra("singer_id");
				SingerDetailFragment singer = new SingerDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString("singer_id", singerId);
				singer.setArguments(bundle);
				ft.add(R.id.main_tab_ll, singer);
				// Hiding the home fragment rather than replacing it keeps it and its views alive,
				// and popping the back stack reverses both the add and the hide.
				ft.hide(homeFragment).show(singer);
			} else if (intent.getAction().equals("com.pelsalor.android.home.focus.album")) {// 点击焦点专辑
				String albumId = intent.getStringExtra("album_id");
				String songListTitle = intent.getStringExtra("album_title");
				SongListFragment songlist = new SongListFragment();
				Bundle bundle = new Bundle();
				bundle.putString("song_list_title", songListTitle);
				bundle.putString("song_list_url",
						"http://www.music-service.example/api/client/album/" + albumId
								+ ".json");
				// These are the same title, url and type keys that MineAlbumItemClickListener
				// uses, so the song list opens the same way from either place.
				bundle.putInt("alum_type", 1);
				songlist.setArguments(bundle);
				ft.add(R.id.main_tab_ll, songlist);
				ft.hide(homeFragment).show(songlist);
			}
			// An action that matches neither branch still reaches this point, so an empty
			// transaction is committed onto the back stack.
			ft.addToBackStack(null);
			
			// Unlike commit, this does not throw if the activity has already saved its state; the
			// change may then be lost when that state is restored.
			ft.commitAllowingStateLoss();
		}
	}

}
