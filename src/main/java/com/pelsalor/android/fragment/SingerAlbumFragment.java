/*
 * Shows a grid of albums loaded from the URL in its arguments and lets the user open or play any
 * of them. onActivityCreated binds the views and starts a background fetch in loadMode 0.
 * AlbumListHandler then keeps the whole list in albumList and feeds the first 10 into loadedItems,
 * which backs the adapter. A footer pull posts LoadMoreTask to append the next 10 and a header
 * pull only closes the refresh. Playing an album refetches in loadMode 1, so the same handler
 * starts playback instead.
 */
package com.pelsalor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.adapter.AlbumGridAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.customview.OnFooterRefreshListener;
import com.pelsalor.android.customview.OnHeaderRefreshListener;
import com.pelsalor.android.customview.PullToRefreshView;
import com.pelsalor.android.domain.RecommendAlbumDomain;
import com.pelsalor.android.download.TextFetchTask;
import com.pelsalor.android.listener.ContentListener;

import java.util.ArrayList;
import java.util.List;

// 点击全部专辑下面所有专辑的GridView

public final class SingerAlbumFragment extends ShareFragment implements
		View.OnClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener, ContentListener {

	AlbumGridAdapter albumAdapter;
	AnimationDrawable loadingAnimation;
	/**
	 * Holds every album parsed from the response, while loadedItems holds only the part shown so
	 * far; the adapter is built on loadedItems.
	 */
	List albumList;
	GridView albumGridView;
	FragmentActivity activity;
	private String albumListTitle;
	private String albumListUrl;
	LinearLayout loadingLayout;
	private View rootView;
	PullToRefreshView refreshView;
	private TextView titleText;
	private ImageButton returnButton;
	private ImageButton homeButton;
	// 0：首次加载专辑列表，1：加载专辑歌曲并播放
	int loadMode;
	/**
	 * Counts the 10-album pages shown; it starts at 1 because the handler shows the first page
	 * itself.
	 */
	int pageIndex;
	List loadedItems;
	Handler handler;

	public SingerAlbumFragment() {
		loadedItems = new ArrayList();
		loadMode = 0;
		pageIndex = 1;
		handler = new AlbumListHandler(this);
	}

	/**
	 * Runs a TextFetchTask on a new thread with the shared handler, which treats the reply
	 * according to loadMode at the time it arrives.
	 */
	private void loadAlbumList(String s) {
		TextFetchTask textfetchtask = new TextFetchTask(s, handler);
		(new Thread(textfetchtask)).start();
	}

	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		return layoutinflater.inflate(R.layout.fragment_singer_album,
				viewgroup, false);
	}

	public final void onFooterRefresh(PullToRefreshView pulltorefreshview) {
		// LoadMoreTask runs one second later and closes the footer refresh itself.
		refreshView.postDelayed(new LoadMoreTask(this), 1000L);
	}

	public final void onAlbumSelected(RecommendAlbumDomain recommendalbumdomain) {
		if (isNetworkAvailable()) {
			FragmentTransaction fragmenttransaction = getFragmentManager().beginTransaction();
			SongListFragment songListFragment = new SongListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("song_list_title", recommendalbumdomain
					.getAlbumName());
			// The song list URL is the album API prefix followed by the album id and .json.
			bundle.putString("song_list_url",
					(new StringBuilder())
							.append("http://www.music.example/api/client/album/")
							.append(recommendalbumdomain.getAlbumId()).append(
									".json").toString());
			bundle.putInt("alum_type", 1);
			songListFragment.setArguments(bundle);
			// The new fragment is added while this one is only hidden, and the back stack entry
			// lets back return here.
			fragmenttransaction.add(R.id.main_tab_ll, songListFragment);
			fragmenttransaction.hide(this).show(songListFragment);
			fragmenttransaction.addToBackStack(null);
			fragmenttransaction.commit();
		} else {
			showToast(getString(R.string.pull_to_refresh_fail));
		}
	}

	public final void onHeaderRefresh(PullToRefreshView pulltorefreshview) {
		// Header pulls reload nothing; StopRefreshTask just closes the indicator after 10 ms.
		refreshView.postDelayed(new StopRefreshTask(this), 10L);
	}

	public final void onAlbumPlayed(RecommendAlbumDomain recommendalbumdomain) {
		if (isNetworkAvailable()) {
			// loadMode must be 1 before the fetch starts, since the handler reads it when the
			// reply arrives. It stays 1 until onActivityCreated resets it.
			loadMode = 1;
			loadAlbumList((new StringBuilder())
					.append("http://www.music.example/api/client/album/").append(
							recommendalbumdomain.getAlbumId()).append(".json")
					.toString());
		} else {
			showToast(getString(R.string.pull_to_refresh_fail));
		}

	}

	public final void onActivityCreated(Bundle bundle) {
		Bundle args = getArguments();
		// The fragment must be created with arguments, because a null bundle throws here.
		albumListTitle = args.getString("album_list_title");
		albumListUrl = args.getString("album_list_url");
		activity = getActivity();
		rootView = getView();
		refreshView = (PullToRefreshView) rootView
				.findViewById(R.id.main_pull_refresh_view);
		albumGridView = (GridView) rootView
				.findViewById(R.id.singer_album_gridview);
		titleText = (TextView) rootView.findViewById(R.id.mine_title_txt);
		returnButton = (ImageButton) rootView.findViewById(R.id.mine_return_btn);
		homeButton = (ImageButton) rootView.findViewById(R.id.mine_home_btn);
		titleText.setText(albumListTitle);
		returnButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnLoadMoreListener(this);
		albumGridView.setOnScrollListener(new GridScrollListener(this));
		// loadingLayout and loadingAnimation are set before the fetch starts because
		// AlbumListHandler uses them when it handles messages.
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.home_date_loading);
		ImageView imageview = (ImageView) rootView.findViewById(R.id.loading_gif);
		imageview.setBackgroundResource(R.anim.loading);
		loadingAnimation = (AnimationDrawable) imageview.getBackground();
		loadMode = 0;
		loadAlbumList(albumListUrl);
		super.onActivityCreated(bundle);
	}

	public final void onClick(View view) {
		FragmentTransaction fragmenttransaction = getFragmentManager()
				.beginTransaction();
		switch (view.getId()) {
		case R.id.mine_return_btn:
			// Back removes this fragment and pops one back stack entry.
			fragmenttransaction.remove(this);
			getFragmentManager().popBackStack();
			fragmenttransaction.commit();
			break;
		case R.id.mine_home_btn:
			fragmenttransaction.remove(this);
			// popBackStack() is called once per back stack entry; with 3 entries, 2 calls come from the loop
			// and 1 follows it.
			int i = getFragmentManager().getBackStackEntryCount();
			for (int j = 1; j < i; j++)
				getFragmentManager().popBackStack();

			getFragmentManager().popBackStack();
			fragmenttransaction.commit();
			// Once the back stack is emptied, the tabs are reset through MainTabFragment.
			MainTabFragment.initTabs();
			break;
		}
	}

}
