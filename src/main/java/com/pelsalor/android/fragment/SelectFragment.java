/*
 * Shows recommended albums in a LeftGallery. It reads the stored albums first and uses them
 * directly when there is no network, or when the saved date equals today and the store is not
 * empty. Otherwise it removes the stored albums and starts a fetch, and SelectHandler then parses
 * the result, stores it and shows it. SelectGalleryListener opens the album the user picks.
 */
package com.pelsalor.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.AlbumListAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.customview.LeftGallery;
import com.pelsalor.android.database.SelectedAlbumDao;
import com.pelsalor.android.domain.RecommendAlbumDomain;
import com.pelsalor.android.download.TextFetchTask;

import java.util.Calendar;
import java.util.List;

@SuppressLint({ "NewApi" })
public final class SelectFragment extends ShareFragment {

	private View rootView;
	// This list backs the gallery. SelectHandler replaces it with the fetched albums, and
	// SelectGalleryListener reads it by index.
	List albums;
	LeftGallery gallery;
	FragmentActivity activity;
	SelectedAlbumDao albumStore;
	private Handler loadHandler = new SelectHandler(SelectFragment.this);

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_select,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		rootView = getView();
		albumStore = new SelectedAlbumDao(activity);
		gallery = (LeftGallery) rootView.findViewById(R.id.selected_gallery);

		// 获取本地数据库的精选歌曲推荐
		albums = albumStore.listSelectedAlbums();

		// 获取当前日期
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. The date string built below has no zero
		// padding, so month 3 and day 5 give year-3-5.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		// 获取上一次的更新日期
		String selectDate = MyApplication.prefs.getExitDate();
		if (isNetworkAvailable()) {
			// 如果当时不需要更新
			if (selectDate.equals(year + "-" + month + "-" + day)
					&& albums.size() != 0) {
				// 直接使用本地数据
				if (albums.size() > 0) {
					AlbumListAdapter adapter = new AlbumListAdapter(activity,
							albums);
					gallery.setAdapter(adapter);
				}
			} else {
				// 清空本地数据库
				if (albums.size() > 0) {
					// Albums are removed from the store by name. albums still holds the old list
					// until SelectHandler replaces it with a non-empty fetch result.
					for (Object object : albums) {
						RecommendAlbumDomain selectSong = (RecommendAlbumDomain) object;
						albumStore.removeSelectedAlbum(selectSong.getAlbumName());
					}
				}

				// The fetched text comes back as a message to loadHandler, which SelectHandler
				// processes.
				TextFetchTask fetchTask = new TextFetchTask(
						"http://www.tunes.example/api/client/commend.json",
						loadHandler);
				new Thread(fetchTask).start();
			}
		} else {
			// 直接使用本地数据
			if (albums.size() > 0) {
				AlbumListAdapter adapter = new AlbumListAdapter(activity,
						albums);
				gallery.setAdapter(adapter);
			}
		}

		// 自定义监听器
		gallery.setOnIndexSelectedListener(new SelectGalleryListener(SelectFragment.this));

	}
}
