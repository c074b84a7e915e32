/*
 * Shows the songs of a song list or album loaded from the song_list_url argument, and lets the
 * user play, download, favorite and share them. onActivityCreated starts a TextFetchTask whose
 * reply SongListHandler turns into the list adapter. requestMode tells that handler whether a text
 * reply is the song list (0) or a favorite toggle (1), and currentSong names the song that a
 * toggle or share refers to. Downloads go through DownloadService, which the fragment starts and
 * binds. SongListServiceConnection stores the binder and installs downloadListener. onDestroy
 * unbinds the service and unregisters the receiver that onActivityCreated registered.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.SongListSongAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.download.FormPostTask;
import com.pelsalor.android.download.TextFetchTask;
import com.pelsalor.android.util.FileUtils;
import com.pelsalor.android.listener.RadioListener;
import com.pelsalor.android.listener.DownloadStatusListener;
import com.pelsalor.android.service.DownloadBinder;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.MusicService;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SongListFragment extends ShareFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RadioListener{
	/**
	 * 	处理数据
	 */
	Handler handler = new SongListHandler(this);
	private View rootView;
	public List songs;
	private TextView titleText;
	/**
	 * 	所有歌曲数
	 */
	TextView countText;
	/**
	 * 	专辑歌曲数
	 */
	TextView albumCountText;
	private TextView playAllText;
	SongListSongAdapter adapter;
	LinearLayout loadingLayout;
	private ImageButton returnButton;
	private ImageButton playModeButton;
	private ImageButton albumDownloadButton;
	private ImageView homeButton;
	ListView listView;
	MusicDomain currentSong;
	private String songListTitle;
	private String songListUrl;
	FragmentActivity activity;
	private DownloadDao localSongDb;
	AnimationDrawable loadingAnimation;
	/**
	 * 	0加载歌曲列表1收藏
	 */
	int requestMode = 0;
	Bitmap shareBitmap;
	/**
	 * Set by SongListHandler when a cover image arrives; onActivityResult passes SSO callbacks
	 * through it.
	 */
	UMSocialService shareService;
	private SongListUpdateReceiver updateReceiver;
	/**
	 * 	0歌单1专辑
	 */
	int albumType;
	/**
	 * Installed on the download binder by SongListServiceConnection once the service connects.
	 */
	DownloadStatusListener downloadListener = new SongListDownloadListener(
			this);
	private ServiceConnection serviceConnection = new SongListServiceConnection(
			this);
	/**
	 * Null until the service connects and again after it disconnects; downloadSong queues nothing
	 * while it is null.
	 */
	DownloadBinder downloadBinder;

	/**
	 * 	下载歌曲
	 * @param songDomain
	 */
	private void downloadSong(MusicSongDomain songDomain) {
		// A song counts as downloaded only when DownloadDao has a row for its id and the file at
		// its local path exists. A row without a file, or a file without a row, downloads again.
		String testFilePath = FileUtils.buildLocalPath(songDomain.getSongName(),
				songDomain.getSongId());
		File downloadFile = new File(testFilePath);
		List oldList = localSongDb.findBySongId(songDomain.getSongId());
		if (oldList != null && oldList.size() > 0&&downloadFile.exists()) {
			showToast(songDomain.getSongName() + "已下载过");
		} else {
			// 开始下载服务
			Intent startIntent = new Intent(activity, DownloadService.class);
			activity.startService(startIntent);
			// If the binding has not connected yet, the service is started but this song is not
			// queued.
			if (downloadBinder != null)
				downloadBinder.addToQueue(songDomain);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_song_list, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 处理SSO授权回调 */
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRadioShared(MusicDomain musicDomain) {
		// The loading view stays visible until SongListHandler's share case hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		// Stored for SongListHandler, which builds the share text and URL from it.
		currentSong = musicDomain;
		// Asks for the larger cover by swapping the s100_ marker for s300_; a URL without the
		// marker is used unchanged.
		String coverString = musicDomain.getAlbumCover().replace("s100_", "s300_");
		new SongListShareImageThread(SongListFragment.this, coverString).start();

	}

	@Override
	public void onRadioFavored(MusicDomain musicDomain) {
		// 默认用户在本地切换收藏状态，否则提交到服务器
		if (MyApplication.prefs.getUserName().equals("default")) {
			// Local toggle: an existing CollectDao row for the song id means unfavorite, otherwise
			// a full row is added.
			CollectDao collectDao = new CollectDao(activity);
			List oldList = collectDao.findBySongId(musicDomain.getSongId());
			if (oldList != null && oldList.size() > 0) {
				showToast(musicDomain.getSongName() + "取消收藏");
				collectDao.removeBySongId(musicDomain.getSongId());
			} else {
				collectDao.add(musicDomain.getSingerName(),
						musicDomain.getAlbumName(), musicDomain.getSongId(),
						musicDomain.getSongName(), musicDomain.getSongPath(),
						musicDomain.getAlbumId(), musicDomain.getSingerId(),
						null, musicDomain.getPlayerUrl(),
						musicDomain.getAlbumUrl(), musicDomain.getAlbumCover(),
						musicDomain.getSingerUrl(), musicDomain.getSingerCover());
				showToast(musicDomain.getSongName() + "收藏成功");
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			// Server branch: requestMode 1 makes SongListHandler treat the reply as a toggle for
			// currentSong, so both are set before the thread starts.
			currentSong = musicDomain;
			String songId = musicDomain.getSongId();
			Map params = new HashMap();
			params.put("id", songId);
			String token = MyApplication.prefs.getAuthToken();
			requestMode = 1;
			FormPostTask postTask = new FormPostTask(
					"https://my.music.example/service/client/toggle_fav_song.json",
					params, token, handler);
			new Thread(postTask).start();
		}
	}

	@Override
	public void onRadioDownloaded(MusicDomain musicDomain) {
		// Uses the same field mapping as the download-all case in onClick, then goes through the
		// same already-downloaded check.
		MusicSongDomain songDomain = new MusicSongDomain(
				musicDomain.getSingerName(), musicDomain.getAlbumName(),
				musicDomain.getSongId(), musicDomain.getSongName(),
				musicDomain.getAlbumId(), musicDomain.getSingerId(),
				musicDomain.getSongPath(), "", musicDomain.getPlayerUrl(),
				musicDomain.getAlbumUrl(), musicDomain.getAlbumCover(),
				musicDomain.getSingerUrl(), musicDomain.getSingerCover());
		downloadSong(songDomain);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Requires an arguments bundle; albumType is 0 (song-list mode) when alum_type is absent,
		// because Bundle.getInt defaults to 0.
		Bundle bundle = getArguments();
		songListTitle = bundle.getString("song_list_title");
		songListUrl = bundle.getString("song_list_url");
		albumType = bundle.getInt("alum_type");
		activity =  getActivity();
		rootView =  getView();
		localSongDb = new DownloadDao(activity);
		titleText = (TextView) rootView.findViewById(R.id.mine_title_txt);
		playAllText = (TextView) rootView.findViewById(R.id.song_play_all);
		playModeButton = (ImageButton) rootView.findViewById(R.id.song_play_mode);
		returnButton = (ImageButton) rootView.findViewById(R.id.mine_return_btn);
		homeButton = (ImageView) rootView.findViewById(R.id.mine_home_btn);
		listView = (ListView) rootView
				.findViewById(R.id.fragment_song_list_listview);
		// Album mode finds its views in the activity rather than rootView and wires the
		// download-all button. List mode adds a count footer instead. SongListHandler writes the
		// count to whichever of albumCountText or countText is set here.
		if (albumType == 1) {
			LinearLayout layoutAlbum = (LinearLayout) activity.findViewById(R.id.all_download);
			layoutAlbum.setVisibility(View.VISIBLE);
			albumCountText = (TextView) activity
					.findViewById(R.id.tv_alum_count);
			albumDownloadButton = (ImageButton) activity
					.findViewById(R.id.alum_all_down_btn);
			albumDownloadButton.setOnClickListener(this);
		} else {
			LayoutInflater tempInflater = activity.getLayoutInflater();
			View tempView = tempInflater.inflate(R.layout.mine_list_bottom_count,
					null);
			countText = (TextView) tempView.findViewById(R.id.mine_music_count);
			// The footer becomes a clickable list row after the songs, which is why onItemClick
			// checks position against songs.size().
			listView.addFooterView(tempView, null, true);
			listView.setFooterDividersEnabled(true);
		}

		returnButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		playModeButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.home_date_loading);
		ImageView gifImg = (ImageView) rootView.findViewById(R.id.loading_gif);
		gifImg.setBackgroundResource(R.anim.loading);
		// The loading animation is the gif view's background drawable, so it must be set as a
		// background before the cast.
		loadingAnimation = (AnimationDrawable) gifImg.getBackground();

		// Set before the fetch so that the reply is parsed as the song list, not as a toggle
		// result.
		requestMode = 0;
		TextFetchTask textFetcher = new TextFetchTask(songListUrl, handler);
		new Thread(textFetcher).start();

		// 注册一个以便在歌曲切换的时候更新歌曲列表状态
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelsalor.android.action_update_current");
		intentFilter.addAction("com.pelsalor.android.download_update");
		updateReceiver = new SongListUpdateReceiver(this);
		// Registered on the activity, so onDestroy unregisters it there.
		activity.registerReceiver(updateReceiver, intentFilter);

		// 开启下载服务
		Intent startIntent = new Intent(activity, DownloadService.class);
		activity.startService(startIntent);
		// The service is also started, so it keeps running after the unbind in onDestroy().
		activity.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// 获取一个事务的实例
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		switch (v.getId()) {
	
		case R.id.alum_all_down_btn:
			// Each song goes through downloadSong, so songs already downloaded only show a toast.
			if (songs != null && songs.size() > 0) {
				for (Object object : songs) {
					MusicDomain musicDomain = (MusicDomain) object;
					MusicSongDomain songDomain = new MusicSongDomain(
							musicDomain.getSingerName(),
							musicDomain.getAlbumName(), musicDomain.getSongId(),
							musicDomain.getSongName(), musicDomain.getAlbumId(),
							musicDomain.getSingerId(),
							musicDomain.getSongPath(), "",
							musicDomain.getPlayerUrl(),
							musicDomain.getAlbumUrl(),
							musicDomain.getAlbumCover(),
							musicDomain.getSingerUrl(),
							musicDomain.getSingerCover());
					downloadSong(songDomain);
				}
			}
			break;
		case R.id.mine_return_btn:
			transaction.remove(this);
			getFragmentManager().popBackStack();
			transaction.commit();
			break;
		case R.id.mine_home_btn:
			transaction.remove(this);
			// Calls popBackStack() count times in all. For count 3, the loop runs for i = 1 and 2, then
			// once more. Even when count is 0 or 1, it is called once.
			int count = getFragmentManager().getBackStackEntryCount();
			for (int i = 1; i < count; i++) {
				getFragmentManager().popBackStack();
			}
			getFragmentManager().popBackStack();

			transaction.commit();
			MainTabFragment.initTabs();
			break;
		case R.id.song_play_mode:

			// Cycles 0→1→2→3→0. From 3 the increment gives 4, which falls to the else branch and
			// becomes 0. Any stored value outside 0 to 2 also ends at 0, for example -1 becomes 0
			// and 5 becomes 6, then 0.
			int currentMode = MyApplication.prefs.getPlayMode();
			currentMode++;
			if (currentMode == 1) {
				playModeButton
						.setImageResource(R.drawable.mine_play_order_btn);
				playAllText.setText(getString(R.string.play_mode_order_message));

			} else if (currentMode == 2) {
				playModeButton
						.setImageResource(R.drawable.mine_play_random_btn);
				playAllText.setText(getString(R.string.play_mode_random_message));

			} else if (currentMode == 3) {
				playModeButton
						.setImageResource(R.drawable.mine_play_only_btn);
				playAllText.setText(getString(R.string.play_mode_only_message));
			} else {
				currentMode = 0;
				playModeButton
						.setImageResource(R.drawable.mine_play_loop_btn);
				playAllText.setText(getString(R.string.play_mode_loop_message));
			}
			// Saved so that onResume shows the same icon and text next time.
			MyApplication.prefs.setPlayMode(currentMode);
			break;
		default:
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Playback needs the network; offline, only a toast is shown.
		if (isNetworkAvailable()) {
			// 列表底部的歌曲数视图不对应歌曲
			if (songs!=null&&songs.size() > 0&&position < songs.size()) {
				// 传递所有专辑内容共播放列表使用
				MyApplication.getInstance().setItems(songs);
				// The whole list is handed to MyApplication first, and MusicService is started
				// before the jump_other broadcast with the song path and position is sent.
				Intent intent = new Intent();
				intent.putExtra("url",
						((MusicDomain) songs.get(position)).getSongPath());
				intent.putExtra("position", position);
				intent.setAction("com.pelsalor.android.jump_other");
				activity.startService(new Intent(activity,
						MusicService.class));
				activity.sendBroadcast(intent);
			}
		} else {
			 showToast(getString(R.string.pull_to_refresh_fail));
		}

	}

	@Override
	public void onResume() {
		// Restores the icon and text for the stored mode; values outside 0 to 3 leave the views
		// unchanged.
		switch (MyApplication.prefs.getPlayMode()) {
		case 0:
			playModeButton.setImageResource(R.drawable.mine_play_loop_btn);
			playAllText.setText(getString(R.string.play_mode_loop_message));
			break;
		case 1:
			playModeButton.setImageResource(R.drawable.mine_play_order_btn);
			playAllText.setText(getString(R.string.play_mode_order_message));
			break;
		case 2:
			playModeButton.setImageResource(R.drawable.mine_play_random_btn);
			playAllText.setText(getString(R.string.play_mode_random_message));
			break;
		case 3:
			playModeButton.setImageResource(R.drawable.mine_play_only_btn);
			playAllText.setText(getString(R.string.play_mode_only_message));
			break;
		default:
			break;
		}
		titleText.setText(songListTitle);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (serviceConnection != null)
			activity.unbindService(serviceConnection);
		// updateReceiver is null only if onActivityCreated did not reach its registration.
		if (updateReceiver != null) {
			activity.unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}
}
