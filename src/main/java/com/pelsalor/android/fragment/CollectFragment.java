/*
 * Shows the user's collected songs and lets them play, share, download or un-collect them.
 * refreshSongs loads the songs from CollectDao into a new CollectListAdapter, which is given this
 * fragment as its SongListener; the SongListener methods here download, share or un-collect one
 * song. Taps go to onItemClick, which either toggles a selection in edit mode or hands the whole
 * list to the player as a queue. The edit-mode flag and the selected ids live in the AppState
 * fields collectListMode and selectedCollectIds, which setEditMode, the click handlers and
 * refreshSongs all read or reset. onActivityCreated must run first, because it finds the views,
 * registers the receiver, loads the songs and starts and binds DownloadService; onDestroy releases
 * the receiver and the binding.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.pelsalor.android.adapter.CollectListAdapter;
import com.pelsalor.android.adapter2.MineCollectItemView;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.DownloadStatusListener;
import com.pelsalor.android.listener.SongListener;
import com.pelsalor.android.service.DownloadBinder;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.MusicService;
import com.pelsalor.android.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the collected songs from CollectDao and lets the user play, share, download or un-collect
 * them. In edit mode AppState.selectedCollectIds holds the selected song ids.
 */
public final class CollectFragment extends ShareFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SongListener {

	private View rootView;
	/**
	 * Raw list of MusicSongDomain from CollectDao.getAll(), cast at each use; every refreshSongs
	 * call replaces it together with the adapter.
	 */
	private List songs;
	private CollectDao collectDao;
	private ImageButton returnButton, homeButton, editButton, playModeButton;
	private TextView titleText, playAllText;
	private ListView listView;
	private RelativeLayout titleLayout,editTitleLayout,editDeleteLayout;
	RelativeLayout allDownloadLayout;
	private CheckBox checkAll;
	private Button deleteButton;
	/**
	 * Play mode from 0 to 3, shown with the loop, order, random and only images; onResume loads it
	 * from prefs and the play-mode button advances it.
	 */
	private int playMode = 0;
	LinearLayout loadingLayout,footerLayout;
	private TranslateAnimation showFooterAnim,hideFooterAnim;
	// 分享功能
	Handler handler = new CollectShareHandler(this);
    Bitmap shareBitmap;
    MusicSongDomain currentSong;
	UMSocialService shareService;
	 /**
	  * Rebuilt by every refreshSongs call; onItemClick reads the tapped row through it.
	  */
	 CollectListAdapter adapter;
	AnimationDrawable loadingAnim;
	FragmentActivity activity;
	private TextView countText;
	private ImageButton downloadAllButton;
	 private DownloadDao downloadDao;
	 private CollectUpdateReceiver downloadReceiver;
	 /**
	  * downloadSong queues songs only while this is non-null.
	  */
	 DownloadBinder downloadBinder;
	 DownloadStatusListener downloadCallback = new CollectDownloadListener(this);
	 private ServiceConnection serviceConnection = new CollectServiceConnection(this);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the layout; views are looked up in onActivityCreated, once getView() can
		// return this root.
		return inflater.inflate(R.layout.fragment_mine_download, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据requestCode获取对应的SsoHandler
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		// Request codes with no matching SSO handler are ignored after the superclass has seen
		// them.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

		@Override
		public void onSongDownloaded(MusicSongDomain song) {
			// Uses the same path as the download-all button, one song at a time.
			downloadSong(song);
		}

	 /**** 下载单首歌曲 ********/
		 private void downloadSong(MusicSongDomain song) {
			// A new DownloadDao is built on each call, so download-all builds one per song.
			downloadDao = new DownloadDao(activity);

			// The id follows the sanitized name with no separator, e.g. name "Foo" and id "123"
			// give /sdcard/Tunebox/music/Foo123.mp3.
			String filePath = FileUtils.buildLocalPath(song.getSongName(), song.getSongId());
			File musicFile = new File(filePath);
			List downloadSongs = downloadDao.findBySongId(song.getSongId());

			// A song is skipped only if it has a download record and its file exists. For example,
			// a record whose file was deleted still downloads again.
			if ((downloadSongs == null || downloadSongs.size() <= 0) || !musicFile.exists()) {
				Intent intent = new Intent(activity, DownloadService.class);
				// startService makes the service a started one, so it keeps running apart from the
				// binding made in onActivityCreated.
				activity.startService(intent);

				if (downloadBinder != null) {

					downloadBinder.addToQueue(song);
				}
			} else {
				showToast(song.getSongName() + "已下载过");
			}
		}

	@Override
	public void onSongRemoved(MusicSongDomain song) {
		// The database row is removed before the refresh, so the reload leaves the song out and
		// clears the selection.
		collectDao.removeBySongId(song.getSongId());
		showToast(song.getSongName() + "取消收藏");
		refreshSongs();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		rootView = getView();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelsalor.android.action_update_current");
		intentFilter.addAction("com.pelsalor.android.download_update");
		// Registered here and unregistered in onDestroy(). Keep the two calls paired.
		downloadReceiver = new CollectUpdateReceiver(this);
		activity.registerReceiver(downloadReceiver, intentFilter);
		// 显示脚部view时的动画
		showFooterAnim = new TranslateAnimation(
				  TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				  TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
		// Y starts at 1f of the footer's own height and ends at 0f, so the footer slides up into
		// place over 500 ms; the hide animation runs the same path backwards.
		showFooterAnim.setDuration(500);
		// 隐藏脚部view时的动画
		hideFooterAnim = new TranslateAnimation(
				  TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				  TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
		hideFooterAnim.setDuration(500);
		returnButton = (ImageButton) rootView.findViewById(R.id.mine_return_btn);
		homeButton = (ImageButton) rootView.findViewById(R.id.mine_home_btn);
		titleText = (TextView) rootView.findViewById(R.id.mine_title_txt);
		titleText.setText(R.string.mine_collect_title);
		listView = (ListView) rootView.findViewById(R.id.mine_list);
		playAllText = (TextView) rootView.findViewById(R.id.mine_play_all);
		editButton = (ImageButton) rootView.findViewById(R.id.mine_edit_btn);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.mine_title2);
		playModeButton = (ImageButton) rootView.findViewById(R.id.mine_play_mode);
		editTitleLayout = (RelativeLayout) rootView.findViewById(R.id.mine_edit_title2);
		deleteButton = (Button) rootView.findViewById(R.id.edit_check_delete);
		footerLayout = (LinearLayout)rootView.findViewById(R.id.mine_footer_ll);
		checkAll = (CheckBox)rootView.findViewById(R.id.check_all);
		editDeleteLayout = (RelativeLayout)rootView.findViewById(R.id.mine_edit_delect_rl);
		editButton.setVisibility(View.GONE);
		// These views belong to the host activity's layout, not this fragment's, so they are
		// looked up through activity.
		LinearLayout downloadAll = (LinearLayout)activity.findViewById(R.id.all_download);
		// The host's all-download bar is made visible here; refreshSongs then shows or hides its
		// inner layout, depending on whether the list is empty.
		downloadAll.setVisibility(View.VISIBLE);
		allDownloadLayout = (RelativeLayout)activity.findViewById(R.id.all_download_rl);
		countText = (TextView) activity.findViewById(R.id.tv_alum_count);
		downloadAllButton = (ImageButton) activity.findViewById(R.id.alum_all_down_btn);
		// Starting outside edit mode sets AppState.collectListMode to 1, which onItemClick reads.
		setEditMode(false);
		downloadAllButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		playModeButton.setOnClickListener(this);
		checkAll.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editDeleteLayout.setOnClickListener(this);
		// 加载数据时显示进度条
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.home_date_loading);
		ImageView	loadingGif = (ImageView) rootView.findViewById(R.id.loading_gif);
		loadingGif.setBackgroundResource(R.anim.loading);
		loadingAnim = (AnimationDrawable) loadingGif.getBackground();
		
		// Reloading also clears the selection held in AppState.selectedCollectIds.
		refreshSongs();
		
		Intent intent = new Intent(activity, DownloadService.class);
		activity.startService(intent);
		// The service is started before binding, so unbinding in onDestroy() does not stop it.
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	/********* 编辑模式 ************/
	private void setEditMode(boolean isEditMode){
		// AppState.collectListMode 0 means edit mode and 1 means normal mode. The footer is shown or
		// hidden by the listeners only when the slide ends.
		if (isEditMode){
			// 设置当前所在页
			AppState.collectListMode = 0;
			checkAll.setChecked(false);
			// 显示脚布局
			// 隐藏 全部收藏或下载
			allDownloadLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
			editTitleLayout.setVisibility(View.VISIBLE);
			footerLayout.startAnimation(showFooterAnim);
			showFooterAnim.setAnimationListener(new CollectShowFooterListener(this));
		}else {
			AppState.collectListMode = 1;
			titleLayout.setVisibility(View.VISIBLE);
			editTitleLayout.setVisibility(View.GONE);
			footerLayout.startAnimation(hideFooterAnim);
			hideFooterAnim.setAnimationListener(new CollectHideFooterListener(this));
		}
	}

	/*********** 更新显示歌曲列表数据 ***********/
	private void refreshSongs(){
		// collectDao is assigned only here, so the delete handler and onSongRemoved depend on this
		// running first in onActivityCreated.
		collectDao = new CollectDao(activity);
		AppState.selectedCollectIds.clear();
		songs = collectDao.getAll();
		adapter = new CollectListAdapter(activity, songs, this);
		listView.setAdapter(adapter);
		// With no songs there is nothing to download, so the download-all row is hidden.
		if(songs.size() == 0){
			allDownloadLayout.setVisibility(View.GONE);
		}else {
			allDownloadLayout.setVisibility(View.VISIBLE);
		}
		// Shows the count followed by "首歌曲". For example, 12 songs give "12首歌曲".
		countText.setText(songs.size()+"首歌曲");
	}
	/****** 分享功能 ********/
	@Override
	public void onSongShared(MusicSongDomain song) {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnim.start();
		
		currentSong = song;
		// 得到300X300的图片地址
		String shareCoverUrl = song.getAlbumCover().replace("s100_", "s300_");
		// The cover is fetched on a separate thread, so the loading animation started above can
		// run in the meantime.
		CollectShareImageThread thread = new CollectShareImageThread(this, shareCoverUrl);
		thread.start();
	}
	@Override
	public void onResume() {
		super.onResume();

		// Mirrors the saved mode on the button and label; a value outside 0 to 3 leaves both
		// unchanged.
		playMode = MyApplication.prefs.getPlayMode();
		switch (playMode) {
		case 0:
			playModeButton.setImageResource(R.drawable.mine_play_loop_btn);
			playAllText.setText(R.string.play_mode_loop_message);
			break;
		case 1:
			playModeButton.setImageResource(R.drawable.mine_play_order_btn);
			playAllText.setText(R.string.play_mode_order_message);
			break;
		case 2:
			playModeButton.setImageResource(R.drawable.mine_play_random_btn);
			playAllText.setText(R.string.play_mode_random_message);
			break;
		case 3:
			playModeButton.setImageResource(R.drawable.mine_play_only_btn);
			playAllText.setText(R.string.play_mode_only_message);
		// Case 3 has no break, but it falls into default, which only breaks, so the result is the
		// same.
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		/* v4引入fragment-fragment */
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();

		switch (view.getId()) {
		case R.id.mine_return_btn:
			transaction.remove(this);
			getFragmentManager().popBackStack();
			transaction.commit();
			break;
		case R.id.mine_home_btn:
			transaction.remove(this);
			// Pops every back-stack entry. With 3 entries the loop pops twice (j = 1, 2) and the
			// call after it pops once more; with 0 entries only that one call runs.
			int i = getFragmentManager().getBackStackEntryCount();
			for (int j = 1; j < i; j++) {
				getFragmentManager().popBackStack();
			}
			getFragmentManager().popBackStack();
			transaction.commit();
			
			// Called after the fragment is removed and the back stack is cleared, so the home tabs
			// are set up again.
			MainTabFragment.initTabs();
			break;
		case R.id.mine_edit_btn:
			if (songs != null && songs.size() > 0) {
				setEditMode(true);
			}
			break;
		case R.id.mine_play_mode:
			// Cycles 0→1→2→3→0. From 3 the value becomes 4, falls into the last branch and wraps
			// to 0, and the new mode is saved to prefs.
			playMode++;
			if (playMode == 1) {
				playModeButton.setImageResource(R.drawable.mine_play_order_btn);
				playAllText.setText(R.string.play_mode_order_message);
			} else if (playMode == 2) {
				playModeButton.setImageResource(R.drawable.mine_play_random_btn);
				playAllText.setText(R.string.play_mode_random_message);
			} else if (playMode == 3) {
				playModeButton.setImageResource(R.drawable.mine_play_only_btn);
				playAllText.setText(R.string.play_mode_only_message);
			} else {
				playMode = 0;
				playModeButton.setImageResource(R.drawable.mine_play_loop_btn);
				playAllText.setText(R.string.play_mode_loop_message);
			}
			MyApplication.prefs.setPlayMode(playMode);
			break;
		case R.id.edit_check_delete:
			if(AppState.selectedCollectIds.size() != 0){
				// Each selected id is removed only if the DAO still has a row for it.
				for (int i1 = 0; i1 < AppState.selectedCollectIds.size(); i1++) {
					String selectSongId = (String) AppState.selectedCollectIds.get(i1);
					List fromSong = collectDao.findBySongId(selectSongId);
					if (fromSong != null && fromSong.size() != 0) {
						collectDao.removeBySongId(selectSongId);
					}
				}
				setEditMode(false);
				refreshSongs();
				showToast("取消收藏成功");
				// refreshSongs has already cleared the selection, so the label now reads
				// "取消收藏(0)".
				deleteButton.setText("取消收藏("+AppState.selectedCollectIds.size()+")");
			}else {
				// An empty selection just leaves edit mode, with no database change.
				setEditMode(false);
			}
			break;
		case R.id.check_all:
			if(checkAll.isChecked()){
				// Adds only ids that are not already selected, so rows picked one by one are not
				// added twice.
				for(MusicSongDomain song : (List<MusicSongDomain>)songs){
					if(!AppState.selectedCollectIds.contains(song.getSongId())){
						AppState.selectedCollectIds.add(song.getSongId());
					}
				}
			}else{
				for(MusicSongDomain song : (List<MusicSongDomain>)songs){
					AppState.selectedCollectIds.remove(song.getSongId());
				}
			}
			// The label shows the selection count and the adapter redraws so every row's checkbox
			// matches.
			deleteButton.setText("取消收藏("+AppState.selectedCollectIds.size()+")");
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.mine_edit_delect_rl:
			setEditMode(false);
			// Leaving edit mode by cancelling drops the selection without touching the database.
			AppState.selectedCollectIds.clear();
			deleteButton.setText("取消收藏("+AppState.selectedCollectIds.size()+")");
			break;
		case R.id.alum_all_down_btn:
			if(songs != null && songs.size() > 0){
				// Each song goes through downloadSong's own check, so songs that are already
				// downloaded only produce a toast.
				for (MusicSongDomain song : (List<MusicSongDomain>)songs){
					downloadSong(song);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		MusicSongDomain song = (MusicSongDomain) adapter.getItem(position);
		// In edit mode, a tap toggles the row's selection based on its checkbox. The cast chain
		// depends on the exact child layout of MineCollectItemView.
		if(AppState.collectListMode == 0){
			MineCollectItemView itemView = (MineCollectItemView) view;
			LinearLayout ll = (LinearLayout) itemView.getChildAt(0);
			RelativeLayout rl1 = (RelativeLayout)ll.getChildAt(0);
			RelativeLayout rl2 = (RelativeLayout)rl1.getChildAt(0);
			CheckBox cb = (CheckBox)rl2.getChildAt(2);
			// The checkbox still shows the state before this tap, so checked means the tap
			// deselects and unchecked means it selects.
			if(cb.isChecked()){
				AppState.selectedCollectIds.remove(song.getSongId());
				deleteButton.setText("取消收藏("+AppState.selectedCollectIds.size()+")");
			}else {
				AppState.selectedCollectIds.add(song.getSongId());
				deleteButton.setText("取消收藏("+AppState.selectedCollectIds.size()+")");
			}
			// Select-all follows the counts. For example, with 5 songs and all 5 ids selected it
			// becomes checked, and dropping one unchecks it.
			if(AppState.selectedCollectIds.size() == songs.size()){
				checkAll.setChecked(true);
			}else {
				checkAll.setChecked(false);
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}else {
			// Outside edit mode, playing needs a network connection; otherwise a failure toast is
			// shown.
			if (isNetworkAvailable()) {

				List<MusicDomain> items = new ArrayList<MusicDomain>();
				if (songs != null && songs.size() > 0) {
					for (MusicSongDomain s : (List<MusicSongDomain>)songs) {
						// Each collected song becomes a MusicDomain; two of the fields are filled
						// with empty strings.
						items.add(new MusicDomain(s.getSongId(), s.getSongName(), s.getAlbumId(), s.getSingerId(), "", s.getSongFilepath(), s.getAlbumName(), s.getSingerName(), "", s.getPlayerUrl(), s.getAlbumUrl(), s.getAlbumCover(), s.getSingerUrl(),
								s.getSingerCover()));
					}

					// 将streaming队列保存在应用里
					MyApplication.getInstance().setItems(items);

					// 通知service播放歌曲
					Intent intent = new Intent();
					// The tapped position picks the starting song in the queue stored on
					// MyApplication just above.
					intent.putExtra("url", ((MusicSongDomain) songs.get(position)).getSongFilepath());
					intent.putExtra("position", position);
					intent.setAction("com.pelsalor.android.jump_other");
					// The music service is started before the broadcast is sent, so the service
					// can receive the jump_other action.
					activity.startService(new Intent(activity, MusicService.class));
					activity.sendBroadcast(intent);
				}
			} else {
				showToast(getString(R.string.pull_to_refresh_fail));
			}
		}
	}


	@Override
	public void onDestroy() {
		// onActivityCreated holds the matching registerReceiver and bindService calls, so it must
		// have run before this.
		super.onDestroy();
		// Releases the binding and receiver set up in onActivityCreated().
		activity.unbindService(serviceConnection);
		activity.unregisterReceiver(downloadReceiver);
	}
}
