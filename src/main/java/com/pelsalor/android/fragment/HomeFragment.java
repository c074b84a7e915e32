/*
 * Home tab screen: a grid of song-list entries plus a focus-map area and a selected area, from
 * which detail and search fragments open in the main tab container. onActivityCreated binds the
 * views and embeds HomeFocusFragment and SelectFragment. It then fills the grid from HomeTableDao
 * rows or requests fresh data, depending on the network and the stored exit date. Requests go
 * through fetchUrl, which runs a TextFetchTask on a new thread that reports to a HomeHandler.
 * loadState is set before each request: 0 for the home list, 1 for a chosen playlist. A broadcast
 * receiver registered in onActivityCreated is unregistered in onDestroy.
 */
package com.pelsalor.android.fragment;

import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.SongListAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.customview.MyScrollGridView;
import com.pelsalor.android.database.HomeTableDao;
import com.pelsalor.android.domain.SongHome;
import com.pelsalor.android.download.TextFetchTask;
import com.pelsalor.android.listener.PlaylistListener;
import com.pelsalor.android.util.DensityUtil;

import java.util.Calendar;
import java.util.List;

public class HomeFragment extends ShareFragment 
	implements View.OnClickListener, PlaylistListener {

	AnimationDrawable loadingAnim;
	
	HomeTableDao dataSource;

	/**
	 * Raw list of the cached HomeTableDao rows; it is both the test for a usable cache and the
	 * grid adapter's data.
	 */
	List items;

	FragmentActivity activity;
	
	MyScrollGridView gridView;
	LinearLayout loadingLayout;

	SongListAdapter adapter;
	
	private LinearLayout hotAlbumLayout;
	private LinearLayout selectedLayout;
	private LinearLayout editLayout;
	private RelativeLayout netErrorLayout;
	private FrameLayout focusMapLayout;
	private FrameLayout selectedFrame;
	
	private MyApplication app;

	private View rootView;
	
	private HomeFocusReceiver focusReceiver;
	
	private Handler handler = new HomeHandler(this);
	int loadState = 0;

	/**
	 * Each call starts its own thread, and the result reaches this fragment only through handler,
	 * made anew for each request so that it keeps that request's loadState.
	 */
	private void fetchUrl(String url) {
		handler = new HomeHandler(this);
		new Thread(new TextFetchTask(url, handler)).start();
	}

	/**
	 * Static entry point to the private fetchUrl, so other classes in this package can start a
	 * request for a given fragment.
	 */
	static void fetchUrl(HomeFragment fragment, String url) {
		fragment.fetchUrl(url);
	}

	/**
	 * 2: the reply is handled as the focus song to play.
	 */
	static void setFocusSongLoadState(HomeFragment fragment) {
		fragment.loadState = 2;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	/**
	 * Offline, the tap only shows a toast. Online, loadState becomes 1 before the thread starts,
	 * so it is in place before any reply can arrive.
	 */
	@Override
	public final void onPlaylistSelected(SongHome albumList) {
		if (isNetworkAvailable()) {
			loadState = 1;
			this.fetchUrl(albumList.getUrl());
		} else {
			this.showToast(getString(R.string.pull_to_refresh_fail));
		}
	}

	/**
	 * albumType 0 opens HotAlbumFragment, 1 opens SingerAlbumFragment, and any other value opens
	 * SongListFragment with alum_type 0; each gets the playlist's title and URL under its own
	 * keys. The new fragment is added to main_tab_ll and this one is hidden, and the back-stack
	 * entry lets Back undo both steps together.
	 */
	@Override
	public final void onPlaylistTypeSelected(SongHome playlist, 
			int albumType) {
		if (isNetworkAvailable()) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			Fragment fragment = null;
			if (albumType == 0) {
				fragment = new HotAlbumFragment();
				Bundle args = new Bundle();
				args.putString("hot_album_list_title", playlist.getTitle());
				args.putString("hot_album_list_url", playlist.getUrl());
				fragment.setArguments(args);
				fragmentTransaction.add(R.id.main_tab_ll, fragment);
				fragmentTransaction.hide(this).show(fragment);
			} else if (albumType == 1) {
				fragment = new SingerAlbumFragment();
				Bundle args = new Bundle();
				args.putString("album_list_title", playlist.getTitle());
				args.putString("album_list_url", playlist.getUrl());
				fragment.setArguments(args);
				fragmentTransaction.add(R.id.main_tab_ll, fragment);
				fragmentTransaction.hide(this).show(fragment);
			} else {
				fragment = new SongListFragment();
				Bundle args = new Bundle();
				args.putString("song_list_title", playlist.getTitle());
				args.putString("song_list_url", playlist.getUrl());
				args.putInt("alum_type", 0);
				fragment.setArguments(args);
				fragmentTransaction.add(R.id.main_tab_ll, fragment);
				fragmentTransaction.hide(this).show(fragment);
			}
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		} else {
			this.showToast(getString(R.string.pull_to_refresh_fail));
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.activity = this.getActivity();
		// onCreateView has returned by this callback, so getView gives the inflated fragment_home
		// layout that every lookup below searches.
		rootView = this.getView();
		dataSource = new HomeTableDao(activity);
		app = (MyApplication) activity.getApplication();
		gridView = (MyScrollGridView) rootView
				.findViewById(R.id.home_gridview);
		editLayout = (LinearLayout) rootView
				.findViewById(R.id.home_edit_ll);
		netErrorLayout = (RelativeLayout) rootView
				.findViewById(R.id.home_net_error);
		focusMapLayout = (FrameLayout) rootView
				.findViewById(R.id.framelayout_focusmap);
		selectedFrame = (FrameLayout) rootView
				.findViewById(R.id.framelayout_selected);
		hotAlbumLayout = (LinearLayout) rootView
				.findViewById(R.id.hot_alum_ll);
		selectedLayout = (LinearLayout) rootView
				.findViewById(R.id.yiting_selected_ll);

		editLayout.setOnClickListener(this);
		gridView.setOnScrollListener(new HomeScrollListener(this));
		
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.home_date_loading);
		ImageView loadingGif = (ImageView) rootView.findViewById(R.id.loading_gif);
		loadingGif.setBackgroundResource(R.anim.loading);
		loadingAnim = (AnimationDrawable) loadingGif.getBackground();

		// the focus map keeps a 160:71 aspect ratio
		focusMapLayout.setLayoutParams(new LinearLayout.LayoutParams(
				AppState.screenWidth, AppState.screenWidth * 71 / 160));

		// The focus frame above was sized by integer math, multiplying before dividing: a 1080
		// pixel screen gives 1080 * 71 = 76680, and 76680 / 160 = 479 pixels high. Both child
		// fragments then go into their frames in one transaction.
		HomeFocusFragment focusFragment = new HomeFocusFragment();
		SelectFragment selectedFragment = new SelectFragment();
		
		FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.framelayout_focusmap, focusFragment);
		fragmentTransaction.add(R.id.framelayout_selected, selectedFragment);
		fragmentTransaction.commit();

		items = dataSource.getAll();

		// Today's date is built as year-month-day, with the month shifted from Calendar's
		// zero-based value and no zero padding. The stored exit date must use the same form for
		// the equality test below to match.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = 1 + cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);

		String lastUpdateDate = MyApplication.prefs.getExitDate();
		
		// Online, cached rows are shown only if the exit date is today and the table is not empty;
		// otherwise loadState 0 is set and the home list is requested. Offline, any cached rows
		// are shown, and with none the network error view replaces the selected and hot album
		// sections.
		if (isNetworkAvailable()) {
			if (lastUpdateDate.equals(year + "-" + month + "-" + day)
					&& items.size() != 0) {
				adapter = new SongListAdapter(items, activity, this);
				gridView.setAdapter(adapter);
			} else {
				loadState = 0;
				this.fetchUrl("http://music.example/api/client/");
			}
		} else {
			if (items.size() > 0) {
				adapter = new SongListAdapter(items, activity, this);
				gridView.setAdapter(adapter);
			} else {
				netErrorLayout.setVisibility(View.VISIBLE);
				selectedLayout.setVisibility(View.GONE);
				hotAlbumLayout.setVisibility(View.GONE);
			}
		}

		// The dialog appears only when version info is loaded, its version differs from the
		// installed version name, and its force flag is exactly "yes"; a different version without
		// that flag shows nothing.
		if (app.versionInfo != null) {
			String newVersion = DensityUtil.getVersionName(activity);
			if (!app.versionInfo.getVersion().equals(newVersion)) {
				if (app.versionInfo.getForceUpdate().equals("yes")) {
					new UpdateDialog().show(this.getFragmentManager(), "dialog");
				}
			}
		}

		// Registered here and unregistered in onDestroy(). Each run of this method registers a new
		// receiver, and only the latest one is kept in focusReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsalor.android.home.focus.album");
		filter.addAction("com.pelsalor.android.home.focus.player");
		filter.addAction("com.pelsalor.android.home.focus.singer");
		focusReceiver = new HomeFocusReceiver(this);
		activity.registerReceiver(focusReceiver, filter);
	}
	
	/**
	 * Only the edit bar is handled: it opens SearchFragment with search_type "2" over this
	 * fragment, which Back reverses.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_edit_ll:
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			Fragment fragment = new SearchFragment();
			Bundle args = new Bundle();
			args.putString("search_type", "2");
			fragment.setArguments(args);
			fragmentTransaction.add(R.id.main_tab_ll, fragment);
			fragmentTransaction.hide(this).show(fragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The check covers a destroy that comes before onActivityCreated has registered any
		// receiver.
		if (focusReceiver != null) {
			activity.unregisterReceiver(focusReceiver);
		}
	}

}
