/*
 * Opens a SongListFragment for the gallery album the user picks when the network is available. It
 * passes the album name as the title, an album URL built from the album id, and type 1. Offline,
 * it shows a toast instead.
 */
package com.pelsalor.android.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelsalor.android.R;
import com.pelsalor.android.domain.RecommendAlbumDomain;
import com.pelsalor.android.customview.OnIndexSelectedListener;

final class SelectGalleryListener implements OnIndexSelectedListener {
	final SelectFragment fragment;

	SelectGalleryListener(SelectFragment selectFragment) {
		fragment = selectFragment;
	}

	@Override
	public void onIndexSelected(int index) {
		if (fragment.isNetworkAvailable()) {
			// The index is used directly as a position in fragment.albums, so it must match the
			// order in the gallery adapter.
			RecommendAlbumDomain album = (RecommendAlbumDomain) fragment.albums
					.get(index);
			FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
			SongListFragment songListFragment = new SongListFragment();
			Bundle info = new Bundle();
			info.putString("song_list_title", album.getAlbumName());
			info.putString("song_list_url",
					"http://www.tunes.example/api/client/album/"
							+ album.getAlbumId() + ".json");
			info.putInt("alum_type", 1);
			songListFragment.setArguments(info);

			// The song list is added into main_tab_ll and the first tab fragment is hidden rather
			// than removed, so Back brings it back through the back stack entry.
			transaction.add(R.id.main_tab_ll, songListFragment);
			transaction.hide(MainTabFragment.tabFragments[0]).show(songListFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			fragment.showToast(fragment.getString(R.string.pull_to_refresh_fail));
		}
	}
}
