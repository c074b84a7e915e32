/*
 * Shows one singer's page with two tabs, a paged song list and a paged album grid, along with
 * play, download, share and favourite actions on their rows. loadSongs builds a URL from
 * currentTab, the page counters and albumMode, then fetches it on a new thread.
 * SingerDetailHandler receives the reply and reads the same currentTab to decide how to parse it,
 * so currentTab also marks the kind of request in flight. Helper classes in the package read and
 * write the package-private fields directly.
 */
package com.pelsalor.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.SingerAlbumAdapter;
import com.pelsalor.android.adapter.SingerSongAdapter;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.customview.OnFooterRefreshListener;
import com.pelsalor.android.customview.OnHeaderRefreshListener;
import com.pelsalor.android.customview.PullToRefreshView;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.MusicAlbumDomain;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.AlbumActionListener;
import com.pelsalor.android.listener.MusicActionListener;
import com.pelsalor.android.listener.DownloadStatusListener;
import com.pelsalor.android.download.FormPostTask;
import com.pelsalor.android.download.TextFetchTask;
import com.pelsalor.android.service.DownloadBinder;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.MusicService;
import com.pelsalor.android.util.AppSettings;
import com.pelsalor.android.util.AsyncCoverLoader;
import com.pelsalor.android.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SingerDetailFragment extends ShareFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener, AlbumActionListener, MusicActionListener {
	/**
	 * Holds the album URL set by onPromoPlayed; loadSongs reads it only while albumMode is 1.
	 */
	private String albumUrl;
	/**
	 * Both counters start at 1. NextPageTask adds one to songPage before calling loadSongs, and
	 * the handler appends each reply, so pages arrive in the order 1, 2, 3.
	 */
	int songPage = 1, albumPage = 1;
	private ServiceConnection serviceConnection = new SingerDetailServiceConnection(this);
	/**
	 * onMusicDownloaded queues nothing while this is null.
	 */
	DownloadBinder downloadService; // 下载服务绑定
	DownloadStatusListener downloadListener = new SingerDetailDownloadListener(this);
	private UpdateCurrentReceiver updateReceiver;
	private ImageButton returnButton, homeButton;
	ImageView coverView;
	String singerId;
	LinearLayout loadingLayout;
	private View rootView;
	FragmentActivity activity;
	AnimationDrawable loadingAnimation;
	PullToRefreshView songRefreshView, albumRefreshView;
	TextView singerNameView, albumCountView, titleView;
	private RelativeLayout songClickLayout, albumClickLayout;
	GridView albumGridView;
	SingerAlbumAdapter albumAdapter;
	SingerSongAdapter songAdapter;
	/**
	 * This is the backing list shared with SingerSongAdapter. The handler appends pages here and
	 * calls notifyDataSetChanged, and onItemClick indexes it by the tapped position.
	 */
	List songs = new ArrayList();
	/**
	 * Written on ShareImageThread's own thread, and also passed to the handler in message 0.
	 */
	Bitmap shareBitmap;
	List albums = new ArrayList();
	Handler handler = new SingerDetailHandler(this);
	ListView songListView;
	/**
	 * currentSong is the song being shared, read by handler message 0. pendingFavoriteSong is the
	 * song whose server favourite toggle is waiting for a reply.
	 */
	MusicSongDomain currentSong, pendingFavoriteSong;
	/**
	 * Selects both the request loadSongs builds and how the handler parses the reply: 1 means a
	 * song page, 2 means the album grid or an album's tracks, and 3 means a favourite toggle
	 * reply.
	 */
	int currentTab = 1;
	/**
	 * 0 pages through the singer's albums, and 1 fetches albumUrl to play its tracks.
	 * onPromoPlayed sets it to 1; the album tab click and resetAlbumMode set it back to 0.
	 */
	int albumMode = 0;
	UMSocialService shareService;
	private static final String SONG_LIST_URL = "song_list_url";
	private static final String SONG_LIST_TITLE = "song_list_title";
	private static final String ALBUM_TYPE = "alum_type";
	private static final int TYPE_ALBUM = 1;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// The fragment must be created with arguments that hold singer_id; if there is no bundle,
		// this line throws.
		Bundle args = getArguments();
		singerId = args.getString("singer_id");
		activity = getActivity();
		rootView = getView();

		// One receiver handles both actions. It is registered on the activity and unregistered in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelsalor.android.action_update_current");
		intentFilter.addAction("com.pelsalor.android.download_update");
		updateReceiver = new UpdateCurrentReceiver(this);
		activity.registerReceiver(updateReceiver, intentFilter);

		albumCountView = (TextView) rootView.findViewById(R.id.music_song_album_count);
		singerNameView = (TextView) rootView.findViewById(R.id.music_song_singer_name);
		coverView = (ImageView) rootView.findViewById(R.id.music_song_singer_cover);
		songListView = (ListView) rootView.findViewById(R.id.fragment_music_song_list_listview);
		songRefreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
		albumRefreshView = (PullToRefreshView) rootView.findViewById(R.id.gridview_pull_refresh_view);
		returnButton = (ImageButton) rootView.findViewById(R.id.mine_return_btn);
		homeButton = (ImageButton) rootView.findViewById(R.id.mine_home_btn);
		titleView = (TextView) rootView.findViewById(R.id.mine_title_txt);
		albumClickLayout = (RelativeLayout) rootView.findViewById(R.id.music_song_album_click);
		songClickLayout = (RelativeLayout) rootView.findViewById(R.id.music_song_song_click);
		albumGridView = (GridView) rootView.findViewById(R.id.singer_detail_gridview);
		songListView.setOnItemClickListener(this);
		songRefreshView.setOnRefreshListener(this);
		songRefreshView.setOnLoadMoreListener(this);
		albumRefreshView.setOnRefreshListener(this);
		albumRefreshView.setOnLoadMoreListener(this);
		returnButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		albumClickLayout.setOnClickListener(this);
		songClickLayout.setOnClickListener(this);
		albumGridView.setOnScrollListener(new SingerDetailAlbumScrollListener(this));

		loadingLayout = (LinearLayout) rootView.findViewById(R.id.home_date_loading);
		ImageView loadingImageView = (ImageView) rootView.findViewById(R.id.loading_gif);
		// The cast holds only when the loading background resource inflates to an
		// AnimationDrawable. The handler and onMusicShared start and stop this animation.
		loadingImageView.setBackgroundResource(R.anim.loading);
		loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
		loadSongs();

		Intent serviceIntent = new Intent(activity, DownloadService.class);
		activity.startService(serviceIntent);
		// Starting the service first keeps it running after onDestroy()
		// unbinds.
		activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Copies every loaded song into a MusicDomain play list and stores it in the application. It
	 * then starts MusicService and broadcasts the tapped position and file path so playback jumps
	 * there. With no network it only shows a toast; with an empty list it does nothing.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!isNetworkAvailable()) {
			showToast(getString(R.string.pull_to_refresh_fail));
			return;
		}
		List items = new ArrayList();
		if (songs != null && songs.size() > 0) {
			for (MusicSongDomain item : (List<MusicSongDomain>) songs) {
				items.add(new MusicDomain(item.getSongId(), item.getSongName(), item.getAlbumId(), item.getSingerId(), item.getSongPy(), item.getSongFilepath(), item.getAlbumName(), item.getSingerName(), "count", item.getPlayerUrl(),
						item.getAlbumUrl(), item.getAlbumCover(), item.getSingerUrl(), item.getSingerCover()));
			}
			MyApplication.getInstance().setItems(items);
			Intent intent = new Intent();
			intent.putExtra("url", ((MusicSongDomain) songs.get(position)).getSongFilepath());
			intent.putExtra("position", position);
			intent.setAction("com.pelsalor.android.jump_other");
			activity.startService(new Intent(activity, MusicService.class));
			activity.sendBroadcast(intent);
			if (songAdapter != null) {
				songAdapter.setKeyword("");
				songAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The reply comes back through the handler, which reads currentTab again to pick the parser.
	 * currentTab must therefore keep this request's value until the reply arrives. The initial URL
	 * is used only when currentTab is neither 1 nor 2.
	 */
	final void loadSongs() {
		String url = "http://www.songsite.example/api/client/singer/1819/song.json?page=2";
		switch (currentTab) {
		case 1:
			// singerId fills the path and songPage the page parameter; for example, songPage 3
			// asks for the third page.
			url = "http://www.songsite.example/api/client/singer/" + singerId + "/song.json?page=" + songPage;
			break;

		case 2:
			// In album mode albumPage is ignored and the URL set by onPromoPlayed is fetched
			// instead.
			url = albumMode != 0 ? albumUrl : "http://www.songsite.example/api/client/singer/" + singerId + "/album.json?page=" + albumPage;
			break;
		}
		TextFetchTask task = new TextFetchTask(url, handler);
		new Thread(task).start();
	}

	// Shows the singer's name in the header and loads the singer's cover image.
	static void showSingerInfo(SingerDetailFragment fragment, String singerName) {
		// Built from singerId alone and used as the cache key; CoverImageCallback stores the
		// bitmap under this same string.
		String imageUrl = "http://img.songsite.example/images/singer/s75_" + fragment.singerId + ".jpg";
		fragment.titleView.setText(singerName);
		fragment.singerNameView.setText(singerName);
		if (imageUrl.equals("") || imageUrl == null) {
			fragment.coverView.setImageResource(R.drawable.player_default);
		} else {
			// The handler calls this on every song page reply, so after the first load the cover
			// comes from the cache.
			Bitmap cacheBitmap = (Bitmap) AppState.singerCoverCache.get(imageUrl);
			if (cacheBitmap != null) {
				fragment.coverView.setImageBitmap(cacheBitmap);
			} else {
				new AsyncCoverLoader(new CoverImageCallback(fragment, imageUrl), fragment.activity).execute(new String[] { imageUrl });
			}
		}
	}

	static void resetAlbumMode(SingerDetailFragment fragment) {
		fragment.albumMode = 0;
	}

	/**
	 * Opens SongListFragment for the album above this one. This fragment is hidden rather than
	 * removed, and the transaction goes on the back stack, so Back shows this page again.
	 */
	@Override
	public void onPromoSelected(MusicAlbumDomain albumDomain) {
		if (!isNetworkAvailable()) {
			showToast(getString(R.string.pull_to_refresh_fail));
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		SongListFragment songListFragment = new SongListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(SONG_LIST_TITLE, albumDomain.getAlbumName());
		bundle.putString(SONG_LIST_URL, "http://www.songsite.example/api/client/album/" + albumDomain.getAlbumId() + ".json");
		bundle.putInt(ALBUM_TYPE, TYPE_ALBUM);
		songListFragment.setArguments(bundle);
		transaction.add(R.id.main_tab_ll, songListFragment);
		transaction.hide(this).show(songListFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Sets currentTab to 2 and albumMode to 1 so the reply is parsed as the album's tracks and
	 * playback starts at the first one. albumMode stays 1 until the album tab is tapped or
	 * resetAlbumMode runs.
	 */
	@Override
	public void onPromoPlayed(MusicAlbumDomain albumDomain) {
		if (!isNetworkAvailable()) {
			showToast(getString(R.string.pull_to_refresh_fail));
			return;
		} else {
			currentTab = 2;
			albumMode = 1;
			albumUrl = "http://www.songsite.example/api/client/album/" + albumDomain.getAlbumId() + ".json";
			loadSongs();
			return;
		}
	}

	/**
	 * A song counts as already downloaded only when the download table has a row for its id and a
	 * file exists at the path built from its name and id. A row whose file is gone leads to a new
	 * download.
	 */
	@Override
	public void onMusicDownloaded(MusicSongDomain songDomain) {
		DownloadDao downloadDao = new DownloadDao(activity);
		String songPath = FileUtils.buildLocalPath(songDomain.getSongName(), songDomain.getSongId());
		File file = new File(songPath);
		List list = downloadDao.findBySongId(songDomain.getSongId());
		if (list != null && list.size() > 0 && file.exists()) {
			showToast(songDomain.getSongName() + "\u5DF2\u4E0B\u8F7D\u8FC7");
		} else {
			// The service is started again before queueing; if no binder has arrived yet, the song
			// is not queued.
			Intent intent = new Intent(activity, DownloadService.class);
			activity.startService(intent);
			if (downloadService != null) {
				downloadService.addToQueue(songDomain);
			}
		}
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.mine_return_btn: // 返回
			transaction.remove(this);
			getFragmentManager().popBackStack();
			transaction.commit();
			break;

		case R.id.mine_home_btn: // 回到首页
			transaction.remove(this);
			// popBackStack() runs popCount times in all (popCount - 1 in the loop, then once more). With
			// popCount 0 it still runs once.
			int popCount = getFragmentManager().getBackStackEntryCount();
			for (int i = 1; i < popCount; i++) {
				getFragmentManager().popBackStack();
			}
			getFragmentManager().popBackStack();
			transaction.commit();
			MainTabFragment.initTabs();
			break;

		case R.id.music_song_song_click: // 单曲
			currentTab = 1;
			songClickLayout.setBackgroundResource(R.drawable.singer_click_background);
			albumClickLayout.setBackgroundResource(R.drawable.singer_detail_background);
			albumRefreshView.setVisibility(View.GONE);
			songRefreshView.setVisibility(View.VISIBLE);
			break;

		case R.id.music_song_album_click: // 专辑
			// Switching to albums leaves album-track mode. The first album page is fetched only
			// while albums is empty, so later taps reuse the grid; albumPage is not reset.
			currentTab = 2;
			albumMode = 0;
			if (albums.size() == 0) {
				loadSongs();
			}
			albumClickLayout.setBackgroundResource(R.drawable.singer_click_background);
			songClickLayout.setBackgroundResource(R.drawable.singer_detail_background);
			songRefreshView.setVisibility(View.GONE);
			albumRefreshView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The view id tells which list was pulled up. The next page is requested after a one-second
	 * delay.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.main_pull_refresh_view:
			songRefreshView.postDelayed(new NextPageTask(this), 1000L);
			break;

		case R.id.gridview_pull_refresh_view:
			albumRefreshView.postDelayed(new SingerDetailAlbumNextPageTask(this), 1000L);
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.main_pull_refresh_view:
			songRefreshView.postDelayed(new ListRefreshTask(this), 10L);
			break;

		case R.id.gridview_pull_refresh_view:
			albumRefreshView.postDelayed(new SingerDetailAlbumRefreshDoneTask(this), 10L);
			break;
		}
	}

	/**
	 * Shows the loading view, keeps the song for handler message 0, and fetches a larger cover.
	 * The URL swaps s100_ for s300_, so s100_7.jpg becomes s300_7.jpg; a URL without s100_ is used
	 * unchanged.
	 */
	@Override
	public void onMusicShared(MusicSongDomain songDomain) {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		currentSong = songDomain;
		String albumCover = songDomain.getAlbumCover().replace("s100_", "s300_");
		ShareImageThread imageThread = new ShareImageThread(this, albumCover);
		imageThread.start();
	}

	/**
	 * A user named default keeps favourites only in the local CollectDao, toggled at once. Other
	 * users post a toggle to the server, and the handler finishes the job.
	 */
	@Override
	public void onMusicFavored(MusicSongDomain music) {
		AppSettings settings = MyApplication.prefs;
		if (settings.getUserName().equals("default")) {
			CollectDao collectDao = new CollectDao(activity);
			List list = collectDao.findBySongId(music.getSongId());
			if (list != null && list.size() > 0) {
				showToast(music.getSongName() + "\u53D6\u6D88\u6536\u85CF");
				collectDao.removeBySongId(music.getSongId());
			} else {
				collectDao.add(music.getSingerName(), music.getAlbumName(), music.getSongId(), music.getSongName(), music.getSongFilepath(), music.getAlbumId(), music.getSingerId(), music.getSongPy(), music.getPlayerUrl(), music.getAlbumUrl(),
						music.getAlbumCover(), music.getSingerUrl(), music.getSingerCover());
				showToast(music.getSongName() + "\u6536\u85CF\u6210\u529F");
			}
			if (songAdapter != null) {
				songAdapter.notifyDataSetChanged();
			}
		} else {
			// The handler's tab-3 branch reads both values: the song for its toasts and local
			// record, and currentTab 3 so the reply is parsed as a toggle header.
			pendingFavoriteSong = music;
			String songId = music.getSongId();
			Map params = new HashMap();
			params.put("id", songId);
			String token = MyApplication.prefs.getAuthToken();
			currentTab = 3;
			FormPostTask formPostTask = new FormPostTask("https://my.songsite.example/service/client/toggle_fav_song.json", params, token, handler);
			(new Thread(formPostTask)).start();
		}
	}

	/**
	 * Hands the result to the share service's SSO handler registered for this request code, if
	 * there is one. shareService is created when handler message 0 opens a share.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onDestroy() {
		if (serviceConnection != null) {
			activity.unbindService(serviceConnection);
		}
		if (updateReceiver != null) {
			activity.unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}

	/**
	 * onActivityCreated finds every view through getView(), so each id it looks up must exist in
	 * this layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_music_song_list, container, false);
	}
}
