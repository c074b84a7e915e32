/*
 * Shows the signed-in user's collected songs in a paged list, fetching each page on a background
 * thread whose JSON reply comes back as a message to MineCollectHandler, which appends the songs
 * and clears hasMore on the last page. LoadMoreScrollListener asks for the next page by raising
 * page and calling loadSongs. Page fetches and unfavorite posts share one handler, so requestType
 * is set just before each request to tell the handler which kind of reply to expect.
 * onActivityCreated wires the views, registers the update receiver, loads page 1 and binds
 * DownloadService, and onDestroy undoes the binding and the registration.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.CollectListAdapter;
import com.pelsalor.android.adapter2.MineCollectItemView;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.customview.ExpandListView;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.download.FormPostTask;
import com.pelsalor.android.download.TextRequestTask;
import com.pelsalor.android.listener.SongListener;
import com.pelsalor.android.service.DownloadBinder;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.MusicService;
import com.pelsalor.android.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's collected songs page by page. Edit mode gathers song ids in
 * AppState.selectedCollectIds for bulk unfavoriting, and the all-download bar queues every loaded song.
 */
public final class MineCollectFragment extends com.pelsalor.android.common.ShareFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, SongListener {

	private ImageButton returnBtn;
	private ImageButton homeBtn;
	private TextView titleText;
	private RelativeLayout editTitleBar;
	private Button deleteBtn;
	private CheckBox checkAllBox;
	private RelativeLayout deleteLayout;
	private ImageButton editBtn;
	private RelativeLayout normalTitleBar;

	CollectListAdapter songAdapter;
	TextView countText;
	private ImageButton playModeBtn;
	private TextView playAllText;

	ExpandListView listView;
	/**
	 * Play mode 0 to 3 follows the loop, order, random and only drawables picked in onResume and
	 * onClick, and is stored in MyApplication.prefs.
	 */
	private int playMode = 0;
	private LinearLayout footerLayout;
	private View rootView;
	private DownloadDao downloadDao;
	FragmentActivity activity;
	List<MusicSongDomain> songs = new ArrayList<MusicSongDomain>();
	/**
	 * One-based page sent with each song request; the scroll listener raises it and an unfavorite
	 * reply resets it to 1.
	 */
	int page = 1;
	/**
	 * Cleared by the handler once a page holds fewer than 20 songs, which stops
	 * LoadMoreScrollListener from asking for more.
	 */
	boolean hasMore = true;
	Handler handler = new MineCollectHandler(this);
	/**
	 * 0 while a song page is pending and 1 while an unfavorite is pending; the handler reads it on
	 * message 128 to choose how to treat the reply.
	 */
	int requestType = 0;
	private MineCollectUpdateReceiver updateReceiver;
    LinearLayout loadingLayout;
    AnimationDrawable loadingAnim;
    /**
     * Set by onSongShared and onSongRemoved; the handler reads it to build the share text and to
     * delete the local collect record after an unfavorite.
     */
    MusicSongDomain currentSong;
    UMSocialService shareService;
    Bitmap shareBitmap;
    
    
    
	RelativeLayout allDownloadLayout;
	/**
	 * 下载按钮
	 */
	private ImageButton allDownloadBtn;
	
	/**
	 * Posts the song id with action "unfav" on a new thread. requestType is set to 1 first so the
	 * handler treats the reply as an unfavorite, which clears the list and reloads from page 1. A
	 * bulk delete calls this once per selected id, so each id gets its own thread and its own
	 * reply.
	 */
	private void cancelFavorite(String songId) {
		Map parameters = new HashMap();
		parameters.put("id", songId);
		parameters.put("action", "unfav");
		final String sessionId = MyApplication.prefs.getAuthToken();
		requestType = 1;
		FormPostTask task = new FormPostTask(
				"https://my.music.example/service/client/fav_song.json", parameters,
				sessionId, handler);
		Thread thread = new Thread(task);
		thread.start();
	}

	/**
	 * AppState.collectListMode 0 marks edit mode and 1 marks normal mode; onItemClick branches on it.
	 * Opening unchecks the select-all box but leaves selectedCollectIds as it is.
	 */
	private void setEditMode(boolean open) {
		if (open) {
			AppState.collectListMode = 0;
			checkAllBox.setChecked(false);
			countText.setVisibility(View.GONE);
			normalTitleBar.setVisibility(View.GONE);
			editTitleBar.setVisibility(View.VISIBLE);

			footerLayout.setVisibility(View.VISIBLE);
		} else {
			AppState.collectListMode = 1;
			normalTitleBar.setVisibility(View.VISIBLE);
			editTitleBar.setVisibility(View.GONE);

			footerLayout.setVisibility(View.GONE);
			countText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_mine_web_download, container, false);
	}

	/**
	 * Requests the current page with the stored auth token, and the reply arrives on the handler
	 * as message 128. When offline nothing is requested: the adapter is refreshed and the loading
	 * footer removed. Both are null-checked because the first call can come before any adapter has
	 * been created.
	 */
	final void loadSongs() {
		if (isNetworkAvailable()) {
			String sessionId = MyApplication.prefs.getAuthToken();
			// Must be set before the thread starts so the reply is parsed as a song page rather
			// than as an unfavorite.
			requestType = 0;
			TextRequestTask task = new TextRequestTask(
					"https://my.music.example/service/client/song.json?page=" + page,
					sessionId, handler);
			Thread thread = new Thread(task);
			thread.start();
		} else {
			if (songAdapter != null)
			songAdapter.notifyDataSetChanged();
			if (listView != null)
				listView.removeFooter();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes the result of a third-party sign-in, started from the share panel, to the UMeng
		// SSO handler for this request code; a code with no matching handler is ignored.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onSongShared(final MusicSongDomain song) {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnim.start();
		currentSong = song;
		// Asks for a larger cover by swapping the size prefix, for example a path ending
		// s100_x.jpg becomes s300_x.jpg. currentSong is set before the loader starts because the
		// handler's message 0 reads it to build the share.
		String imageUrl = song.getAlbumCover().replace("s100_", "s300_");
		new MineCollectShareImageLoader(this, imageUrl).start();
	}

	private void downloadSong(final MusicSongDomain song) {
		// Skips songs that both have a DAO record and still have the file on disk. If either is
		// missing the song is queued again, for example when the record is present but the file
		// was deleted.
		downloadDao = new DownloadDao(activity);
		// The file name is the sanitized song name followed by the song id, e.g. name "a" and id
		// "123" give a123.mp3.
		String filePath = FileUtils.buildLocalPath(song.getSongName(), song.getSongId());
		File file = new File(filePath);
		List list = downloadDao.findBySongId(song.getSongId());
		if (list != null && list.size() > 0 && file.exists()) {
			showToast(song.getSongName() + "已下载过");
		} else {
			Intent intent = new Intent(activity, DownloadService.class);
			// The service is started on every call, but the song is queued only once
			// downloadBinder is bound; before that it is not added to the queue.
			activity.startService(intent);
			if (downloadBinder != null) {
				downloadBinder.addToQueue(song);
			}
		}
	}

	/**
	 * Set by MineCollectServiceConnection; null until bound and again after a disconnect.
	 */
	DownloadBinder downloadBinder;
	/**
	 * Bound in onActivityCreated and unbound in onDestroy.
	 */
	private ServiceConnection connection = new MineCollectServiceConnection(this);

	@Override
	public void onSongDownloaded(MusicSongDomain song) {
		downloadSong(song);
	}

	@Override
	public void onSongRemoved(MusicSongDomain song) {
		// Stored so the handler can delete this song's local collect record once the unfavorite
		// reply arrives.
		currentSong = song;
		if (isNetworkAvailable()) {
			cancelFavorite(song.getSongId());
		} else {
			showToast(getString(R.string.pull_to_refresh_fail));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		rootView = getView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsalor.android.action_update_current");
		filter.addAction("com.pelsalor.android.download_update");
		updateReceiver = new MineCollectUpdateReceiver(this);
		// Listens for current-song and download updates while the fragment lives; unregistered in
		// onDestroy.
		activity.registerReceiver(updateReceiver, filter);

		returnBtn = (ImageButton) rootView
				.findViewById(R.id.mine_return_btn);
		homeBtn = (ImageButton) rootView
				.findViewById(R.id.mine_home_btn);
		titleText = (TextView) rootView
				.findViewById(R.id.mine_title_txt);
		titleText.setText(R.string.mine_collect_title);
		listView = (ExpandListView) rootView
				.findViewById(R.id.mine_list);
		playAllText = (TextView) rootView
				.findViewById(R.id.mine_play_all);
		editBtn = (ImageButton) rootView
				.findViewById(R.id.mine_edit_btn);
		normalTitleBar = (RelativeLayout) rootView
				.findViewById(R.id.mine_title2);

		playModeBtn = (ImageButton) rootView
				.findViewById(R.id.mine_play_mode);
		editTitleBar = (RelativeLayout) rootView
				.findViewById(R.id.mine_edit_title2);
		deleteBtn = (Button) rootView
				.findViewById(R.id.edit_check_delete);

		footerLayout = (LinearLayout) rootView
				.findViewById(R.id.mine_footer_ll);
		checkAllBox = (CheckBox) rootView
				.findViewById(R.id.check_all);

		deleteLayout = (RelativeLayout) rootView
				.findViewById(R.id.mine_edit_delect_rl);
		
		editBtn.setVisibility(View.GONE);
		
		
		// These views are looked up in the host activity, not in rootView. The handler later shows
		// or hides allDownloadLayout depending on whether the first page held any songs.
		LinearLayout downloadLayout = (LinearLayout) activity
				.findViewById(R.id.all_download);
		
		downloadLayout.setVisibility(View.VISIBLE);
		
		allDownloadLayout = (RelativeLayout) activity
				.findViewById(R.id.all_download_rl);
		
		countText = (TextView) activity
				.findViewById(R.id.tv_alum_count);
		allDownloadBtn = (ImageButton) activity
				.findViewById(R.id.alum_all_down_btn);
		
		// Puts AppState.collectListMode at 1 before item clicks are wired, so a tap starts
		// playback instead of toggling a selection.
		setEditMode(false);

		allDownloadBtn.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		playModeBtn.setOnClickListener(this);
		checkAllBox.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);

		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.home_date_loading);
		ImageView loadingGif = (ImageView) rootView.findViewById(R.id.loading_gif);
		loadingGif.setBackgroundResource(R.anim.loading);
		loadingAnim = (AnimationDrawable) loadingGif.getBackground();
		
		// Fetches page 1 (page starts at 1) while the download service is still being bound.
		loadSongs();

		Intent intent = new Intent(activity, DownloadService.class);
		activity.startService(intent);
		// Starting as well as binding keeps the service running after onDestroy unbinds.
		// downloadBinder stays null until MineCollectServiceConnection receives it.
		activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A stored value outside 0 to 3 leaves the button and text as the layout defines them.
		playMode = MyApplication.prefs.getPlayMode();
		switch (playMode) {
		case 0:
			playModeBtn.setImageResource(R.drawable.mine_play_loop_btn);
			playAllText.setText(R.string.play_mode_loop_message);
			break;

		case 1:
			playModeBtn.setImageResource(R.drawable.mine_play_order_btn);
			playAllText.setText(R.string.play_mode_order_message);
			break;

		case 2:
			playModeBtn.setImageResource(R.drawable.mine_play_random_btn);
			playAllText.setText(R.string.play_mode_random_message);
			break;

		case 3:
			playModeBtn.setImageResource(R.drawable.mine_play_only_btn);
			playAllText.setText(R.string.play_mode_only_message);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click, but only the return and home branches commit it.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		
		switch (v.getId()) {
		case R.id.mine_return_btn:
			transaction.remove(this);
			getFragmentManager().popBackStack();
			transaction.commit();
			break;
		case R.id.mine_home_btn:
			transaction.remove(this);
			int backStackCount = getFragmentManager().getBackStackEntryCount();

			// Pops the back stack once per entry in total, counting the pop after the loop: a
			// count of 3 gives 2 pops in the loop and 1 after it. initTabs then resets the main
			// tabs.
			for (int i = 1; i < backStackCount; i++) {
				getFragmentManager().popBackStack();
			}
			getFragmentManager().popBackStack();
			transaction.commit();
			MainTabFragment.initTabs();
			break;
		case R.id.mine_play_mode:
			// Cycles 0→1→2→3→0; any value of 3 or more before the increment wraps to 0. The new
			// mode is saved straight away.
			playMode++;
			if (playMode == 1) {
				playModeBtn.setImageResource(R.drawable.mine_play_order_btn);
				playAllText.setText(R.string.play_mode_order_message);
			} else if (playMode == 2) {
				playModeBtn.setImageResource(R.drawable.mine_play_random_btn);
				playAllText.setText(R.string.play_mode_random_message);
			} else if (playMode == 3) {
				playModeBtn.setImageResource(R.drawable.mine_play_only_btn);
				playAllText.setText(R.string.play_mode_only_message);
			} else {
				playMode = 0;
				playModeBtn.setImageResource(R.drawable.mine_play_loop_btn);
				playAllText.setText(R.string.play_mode_loop_message);
			}
			MyApplication.prefs.setPlayMode(playMode);
			break;
		case R.id.mine_edit_btn:
			if (songs != null && songs.size() > 0)
				setEditMode(true);
			break;
		case R.id.mine_edit_delect_rl:
			setEditMode(false);
			// Cancelling edit mode drops the whole selection and resets the button label to a
			// count of 0.
			AppState.selectedCollectIds.clear();
			deleteBtn.setText("取消收藏(" + AppState.selectedCollectIds.size() + ")");
			break;
		case R.id.edit_check_delete:
			// Each selected id gets its own unfavorite request. The selection is not cleared here,
			// so the label keeps the old count until a later page reply in the handler clears
			// AppState.selectedCollectIds.
			if (AppState.selectedCollectIds.size() != 0) {
				for (int i = 0; i < AppState.selectedCollectIds.size(); i++) {
					cancelFavorite((String) AppState.selectedCollectIds.get(i));
				}
				
				setEditMode(false);
				deleteBtn.setText("取消收藏(" + AppState.selectedCollectIds.size() + ")");
			}else {
				setEditMode(false);
			}
			break;
		case R.id.check_all:
			// The click has already toggled the box, so isChecked gives the new state. Unchecking
			// removes only the ids of loaded songs. Checking adds only ids that are missing, so
			// with 3 loaded songs and 1 already selected the count becomes 3, not 4.
			if (!checkAllBox.isChecked()) {
				for (MusicSongDomain song : songs) {
					AppState.selectedCollectIds.remove(song.getSongId());
				}
			} else {
				for (MusicSongDomain song : songs) {
					if (!AppState.selectedCollectIds.contains(song.getSongId())) {
						AppState.selectedCollectIds.add(song.getSongId());
					}
				}
			}
			deleteBtn.setText("取消收藏(" + AppState.selectedCollectIds.size() + ")");
			if (songAdapter != null) {
				songAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.alum_all_down_btn:
			
			// Queues only the songs loaded so far, that is, the pages already fetched, not the
			// whole collection.
			if (songs != null && songs.size() > 0) {
				for (MusicSongDomain song : songs) {
					downloadSong(song);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		MusicSongDomain song = (MusicSongDomain) songAdapter
				.getItem(position);
		// 0 means the list is in edit mode
		if (AppState.collectListMode == 0) {
			// the row's check box is nested three layouts deep
			MineCollectItemView itemView = (MineCollectItemView) view;
			LinearLayout checkLayout0 = (LinearLayout) itemView
					.getChildAt(0);
			RelativeLayout checkLayout1 = (RelativeLayout) checkLayout0
					.getChildAt(0);
			RelativeLayout checkLayout2 = (RelativeLayout) checkLayout1
					.getChildAt(0);
			CheckBox checkBox = (CheckBox) checkLayout2.getChildAt(2);
			// The row's box still shows its state from before the click, so a checked box means
			// this tap deselects the song.
			if (checkBox.isChecked()) {
				AppState.selectedCollectIds.remove(song.getSongId());
				deleteBtn.setText("取消收藏(" + AppState.selectedCollectIds.size() + ")");
			} else {
				AppState.selectedCollectIds.add(song.getSongId());
				deleteBtn.setText("取消收藏(" + AppState.selectedCollectIds.size() + ")");
			}
			// Select-all turns on when the selection size equals the number of loaded songs, for
			// example 20 selected of 20 loaded.
			if (AppState.selectedCollectIds.size() == songs.size()) {
				checkAllBox.setChecked(true);
			} else {
				checkAllBox.setChecked(false);
			}
			if (songAdapter != null) {
				songAdapter.notifyDataSetChanged();
			}
		} else {
			// Normal mode turns every loaded song into a MusicDomain, leaving two fields as empty
			// strings, and hands the list to the application as the items. It then starts
			// MusicService and broadcasts jump_other with the tapped song's path and position in
			// that list.
			if (isNetworkAvailable()) {
				List<MusicDomain> list = new ArrayList<MusicDomain>();
				if (songs != null && songs.size() > 0) {
					for (MusicSongDomain s : songs) {
						MusicDomain music = new MusicDomain(s.getSongId(), s
								.getSongName(), s.getAlbumId(),
								s.getSingerId(),
								"", s.getSongFilepath(), s.getAlbumName(), s
										.getSingerName(), "", s
										.getPlayerUrl(), s.getAlbumUrl(), s
										.getAlbumCover(), s.getSingerUrl(), s
										.getSingerCover());
						list.add(music);
					}
					MyApplication.getInstance().setItems(list);
					Intent intent = new Intent();
					intent.putExtra("url", songs.get(position).getSongFilepath());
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

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the binding and the receiver set up in onActivityCreated, which also stops the
		// receiver from getting updates after destruction.
		if (connection != null) {
			activity.unbindService(connection);
		}

		if (updateReceiver != null)
			activity.unregisterReceiver(updateReceiver);
	}

}
