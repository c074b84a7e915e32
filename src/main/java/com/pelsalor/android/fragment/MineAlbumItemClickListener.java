/*
 * When the network is available, opens a SongListFragment for the tapped album. It passes the
 * album name as the title and an album JSON address built from the album id. With no network it
 * shows a toast instead.
 */
package com.pelsalor.android.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.pelsalor.android.R;
import com.pelsalor.android.domain.HotAlbum;

/**
 * 我的专辑项点击监听器
 */
final class MineAlbumItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 我的专辑碎片对象
	 */
	final MineAlbumFragment mineAlbumFragment;
	
	/**
	 * 构造方法
	 * @param mineAlbumFragment 我的专辑碎片
	 */
	MineAlbumItemClickListener(final MineAlbumFragment mineAlbumFragment) {
		this.mineAlbumFragment = mineAlbumFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mineAlbumFragment.isNetworkAvailable()) {
			FragmentManager manager = mineAlbumFragment.getFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			/*开始创建单曲列表*/
			SongListFragment songlist = new SongListFragment();
			Bundle b = new Bundle();
			// The position indexes albums directly, and each element is cast to HotAlbum.
			b.putString("song_list_title", ((HotAlbum)mineAlbumFragment.albums.get(position)).getAlbumName());
			b.putString("song_list_url", "http://www.music-service.example/api/client/album/" + ((HotAlbum)mineAlbumFragment.albums.get(position)).getAlbumId() + ".json");
			b.putInt("alum_type", 1);
			songlist.setArguments(b);
			ft.add(R.id.main_tab_ll, songlist);
			ft.hide(mineAlbumFragment).show(songlist);
			
			ft.addToBackStack(null);
			
			// Plain commit throws if the activity has already saved its state, unlike the
			// commitAllowingStateLoss used in HomeFocusReceiver.
			ft.commit();
		} else {
			mineAlbumFragment.showToast(mineAlbumFragment.getString(R.string.pull_to_refresh_fail));
		}
	}

}
