/*
 * Shows the downloaded songs stored by DownloadDao in a list with a count footer. The user can
 * play the songs, change the saved play mode, collect or share a song, and delete songs. loadSongs
 * rebuilds the list and adapter and runs again on start, on download broadcasts and after each
 * delete. Edit mode, recorded in AppState.downloadListMode, turns row taps into selection toggles
 * kept in AppState.selectedDownloadIds; the delete button then opens a popup whose helper
 * listeners act on this fragment's package-visible fields such as downloadDao, popupWindow and
 * currentSongName.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.DownloadListAdapter;
import com.pelsalor.android.adapter2.MineDownloadItemView;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.download.FormPostTask;
import com.pelsalor.android.listener.SongActionListener;
import com.pelsalor.android.service.MusicService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载的歌曲列表
 */
public final class MineDownloadFragment extends ShareFragment implements
		OnClickListener, OnItemClickListener, SongActionListener {
	private ImageButton returnButton;
	private ImageButton homeButton;
	private ListView listView;
	private ImageButton editButton;
	private ImageButton playModeButton;
	private TextView playAllText;
	private TextView titleView;
	private RelativeLayout titleBar;

	private RelativeLayout editTitleBar;
	private CheckBox checkAllBox;
	private Button deleteButton;

	LinearLayout footerLayout;
	private TextView countText;

	DownloadListAdapter adapter;
	/**
	 * Raw list from downloadDao.getAll(); row positions index straight into it, and it is null
	 * only before the first loadSongs.
	 */
	private  List songList;

	/**
	 * 0 loop, 1 order, 2 random, 3 single, matching the icons and texts chosen in onResume and
	 * onClick; stored through MyApplication.prefs.
	 */
	private int playMode = 0;

	private RelativeLayout editDeleteLayout;

	private TranslateAnimation slideInAnimation;

	private TranslateAnimation slideOutAnimation;

	private View rootView;
	FragmentActivity activity;
	private DownloadUpdateReceiver downloadReceiver;

	/**
	 * Set when a single-song delete popup opens; DeleteConfirmListener builds the file path from
	 * it.
	 */
	String currentSongName = null;
	Bitmap shareBitmap;

	DownloadDao downloadDao;
	/**
	 * Last song given to a remote collect toggle or to sharing.
	 */
	MusicSongDomain currentSong;

	LinearLayout loadingLayout;
	AnimationDrawable loadingAnimation;
	
	UMSocialService shareController;
	
	PopupWindow popupWindow;
	/**
	 * Receives the result of the FormPostTask started in onSongAdded.
	 */
	Handler handler = new MineDownloadHandler(this);

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_mine_download, container,
				false);
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView, so every view field is null until
		// this runs.
		activity = this.getActivity();
		rootView = this.getView();

		// Registered here and unregistered in onDestroyView. The two registrations must stay paired,
		// or the receiver leaks.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelsalor.android.action_update_current");
		intentFilter.addAction("com.pelsalor.android.download_update");
		downloadReceiver = new DownloadUpdateReceiver(this);
		activity.registerReceiver(downloadReceiver, intentFilter);

		// Moves from one full own height below into place over 500 ms; the animation below is the
		// reverse.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				1, Animation.RELATIVE_TO_SELF, 0);
		slideInAnimation.setDuration(500);

		slideOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		slideOutAnimation.setDuration(500);

		returnButton = (ImageButton) rootView
				.findViewById(R.id.mine_return_btn);
		homeButton = (ImageButton) rootView.findViewById(R.id.mine_home_btn);
		listView = (ListView) rootView.findViewById(R.id.mine_list);
		editButton = (ImageButton) rootView.findViewById(R.id.mine_edit_btn);
		playModeButton = (ImageButton) rootView
				.findViewById(R.id.mine_play_mode);
		playAllText = (TextView) rootView
				.findViewById(R.id.mine_play_all);
		titleView = (TextView) rootView
				.findViewById(R.id.mine_title_txt);
		titleView.setText(R.string.mine_download_title);

		titleBar = (RelativeLayout) rootView
				.findViewById(R.id.mine_title2);
		editTitleBar = (RelativeLayout) rootView
				.findViewById(R.id.mine_edit_title2);
		deleteButton = (Button) rootView
				.findViewById(R.id.edit_check_delete);
		footerLayout = (LinearLayout) rootView
				.findViewById(R.id.mine_footer_ll);
		checkAllBox = (CheckBox) rootView
				.findViewById(R.id.check_all);
		editDeleteLayout = (RelativeLayout) rootView
				.findViewById(R.id.mine_edit_delect_rl);

		// Inflated without a parent. It is added below as not selectable, so tapping it fires no
		// onItemClick and row positions stay aligned with songList.
		View footerView = activity.getLayoutInflater().inflate(R.layout.mine_list_bottom_count, null);
		countText = (TextView) footerView.findViewById(R.id.mine_music_count);

		// Must come after the title bars, footer layout and count text are found, since
		// setEditMode touches all of them.
		setEditMode(false);

		listView.addFooterView(footerView, null, false);
		listView.setFooterDividersEnabled(true);
		returnButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		playModeButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		checkAllBox.setOnClickListener(this);
		editDeleteLayout.setOnClickListener(this);
		
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.home_date_loading);
        ImageView loadingGif = (ImageView) rootView.findViewById(R.id.loading_gif);
        loadingGif.setBackgroundResource(R.anim.loading);
        // The cast relies on R.anim.loading giving an AnimationDrawable background.
        loadingAnimation = (AnimationDrawable) loadingGif.getBackground();
		loadSongs();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reread on every resume so a mode saved elsewhere is shown; a stored value outside 0 to 3
		// leaves the button and text unchanged.
		playMode = MyApplication.prefs.getPlayMode();

		switch (playMode) {
		case 0: {
			playModeButton
					.setImageResource(R.drawable.mine_play_loop_btn);
			playAllText.setText(R.string.play_mode_loop_message);
			break;
		}
		case 1: {
			playModeButton
					.setImageResource(R.drawable.mine_play_order_btn);
			playAllText.setText(R.string.play_mode_order_message);
			break;
		}
		case 2: {
			playModeButton.setImageResource(R.drawable.mine_play_random_btn);
			playAllText.setText(R.string.play_mode_random_message);
			break;
		}
		case 3: {
			playModeButton.setImageResource(R.drawable.mine_play_only_btn);
			playAllText.setText(R.string.play_mode_only_message);
			break;
		}
		default:
			break;
		}
	}

	// 0 marks the list as being in edit (multi-select) mode, 1 as normal
	void setEditMode(boolean isEdit) {

		// Entering edit mode resets the select-all box and swaps the normal title bar for the edit
		// one, while the footer slides in.
		if (isEdit) {
			AppState.downloadListMode = 0;

			checkAllBox.setChecked(false);
			countText.setVisibility(View.GONE);
			titleBar.setVisibility(View.GONE);
			editTitleBar.setVisibility(View.VISIBLE);
			footerLayout.startAnimation(slideInAnimation);
			slideInAnimation.setAnimationListener(new MineDownloadShowFooterListener(this));
		} else {
			AppState.downloadListMode = 1;

			titleBar.setVisibility(View.VISIBLE);
			editTitleBar.setVisibility(View.GONE);

			footerLayout.startAnimation(slideOutAnimation);
			slideOutAnimation
					.setAnimationListener(new MineDownloadHideFooterListener(this));
			// The count text is hidden only while editing.
			countText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a new DownloadDao and a new adapter on each call instead of updating the old ones.
	 * Because the selection is cleared, any reload, including one from a broadcast during edit
	 * mode, drops the chosen ids. For example, 12 stored songs set the footer to "12首歌曲".
	 */
	final void loadSongs() {
		downloadDao = new DownloadDao(activity);
		AppState.selectedDownloadIds.clear();
		songList = downloadDao.getAll();
		adapter = new DownloadListAdapter(activity, songList, this);
		listView.setAdapter(adapter);
		countText.setText(songList.size() + "首歌曲");
	}

	@Override
	public final void onSongDeleted(final MusicSongDomain song) {
		// A delete action from a row always uses the single-song popup.
		showDeleteDialog(true, song);
	}

	/**
	 * Builds a new full-screen transparent popup on each call and stores it in popupWindow, which
	 * the cancel and confirm listeners dismiss. With isSingle false, song is null and the message
	 * counts the selection: 3 ids give "确定要删除这3首歌曲吗？". With isSingle true, the song's name is kept
	 * in currentSongName for the confirm step.
	 */
	private void showDeleteDialog(boolean isSingle, MusicSongDomain song) {
		View popupView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_layout, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		popupWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// Applies the focus and touch flags that were set after showAtLocation.
		popupWindow.update();
		
		CheckBox deleteFileCheck = (CheckBox) popupView
				.findViewById(R.id.delete_check);
		TextView deleteSure = (TextView) popupView
				.findViewById(R.id.delete_sure);
		TextView deleteCancel = (TextView) popupView
				.findViewById(R.id.delete_cancel);
		TextView deleteMessage = (TextView) popupView
				.findViewById(R.id.delete_message);
		LinearLayout deleteSdLayout = (LinearLayout) popupView
				.findViewById(R.id.delete_sd_ll);

		if (!isSingle) {
			deleteMessage.setText("确定要删除这"
					+ AppState.selectedDownloadIds.size() + "首歌曲吗？");
		} else {
			currentSongName = song.getSongName();
			deleteMessage.setText("确定要删除'" + currentSongName + "'吗？");
		}

		deleteCancel.setOnClickListener(new DismissDialogListener(this));
		
		// Tapping the SD row is handed to a listener together with the delete-file checkbox.
		deleteSdLayout.setOnClickListener(new MineDownloadDeleteFileClickListener(this, deleteFileCheck));

		deleteSure.setOnClickListener(new DeleteConfirmListener(this, isSingle, deleteMessage,
				deleteFileCheck, song));
	}

	/**
	 * Toggles the song's collect state. For the "default" user it checks CollectDao, removes an
	 * existing entry or adds one built from the song's fields, shows the matching toast and
	 * redraws the rows. For any other user it posts the song id with the saved auth token on a new
	 * thread, and the reply arrives on handler.
	 */
	@Override
	public final void onSongAdded(MusicSongDomain song) {
		// add song to collect
		if (MyApplication.prefs.getUserName().equals("default")) {
			CollectDao collectDao = new CollectDao(activity);
			List list = collectDao.findBySongId(song.getSongId());
			if (list != null && list.size() > 0) {
				this.showToast(song.getSongName() + "取消收藏");
				collectDao.removeBySongId(song.getSongId());
			} else {
				collectDao.add(song.getSingerName(), song.getAlbumName(), song
						.getSongId(), song.getSongName(), song
						.getSongFilepath(), song.getAlbumId(), song
						.getSingerId(), song.getSongPy(),
						song.getPlayerUrl(), song.getAlbumUrl(), song
								.getAlbumCover(), song.getSingerUrl(), song
								.getSingerCover());
				this.showToast(song.getSongName() + "收藏成功");
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			currentSong = song;
			String songId = song.getSongId();
			Map params = new HashMap();
			params.put("id", songId);
			FormPostTask task = new FormPostTask("https://my.musicsite.example/service/client/toggle_fav_song.json",
					params, MyApplication.prefs.getAuthToken(), handler);
			// The network request runs off the UI thread.
			Thread thread = new Thread(task);
			thread.start();
		}
	}

	@Override
	public final void onSongShared(final MusicSongDomain song) {
		// The loading indicator stays visible while the cover image is fetched by
		// MineDownloadShareImageLoader.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		currentSong = song;
		// Swaps the s100_ marker for s300_ in the cover URL; a URL without the marker is used
		// unchanged.
		String image = song.getAlbumCover().replace("s100_", "s300_");
		new MineDownloadShareImageLoader(this, image).start();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		MusicSongDomain song = (MusicSongDomain) adapter.getItem(position);
		// downloadListMode 0 means edit mode, where a tap toggles selection instead of playing.
		if (AppState.downloadListMode == 0) {
			// Reaches the row's checkbox through fixed child indexes (0, 0, 0, then 2), so any
			// change to the row layout breaks this cast chain. The box's state before the tap
			// decides whether the id is removed or added.
			MineDownloadItemView itemView = (MineDownloadItemView) view;
			LinearLayout layout = (LinearLayout) itemView.getChildAt(0);
			RelativeLayout layout2 = (RelativeLayout) layout.getChildAt(0);
			RelativeLayout layout3 = (RelativeLayout) layout2.getChildAt(0);
			CheckBox checkbox = (CheckBox) layout3.getChildAt(2);

			if (checkbox.isChecked()) {
				AppState.selectedDownloadIds.remove(song.getSongId());
				deleteButton.setText("删除(" + AppState.selectedDownloadIds.size() + ")");
			} else {
				AppState.selectedDownloadIds.add(song.getSongId());
				deleteButton.setText("删除(" + AppState.selectedDownloadIds.size() + ")");
			}
			// Select-all follows the count. With 5 songs, selecting the fifth id checks it, and
			// deselecting any one clears it.
			if (AppState.selectedDownloadIds.size() == songList.size()) {
				checkAllBox.setChecked(true);
			} else {
				checkAllBox.setChecked(false);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			// Outside edit mode every downloaded song is copied into a MusicDomain playlist, with
			// two fields passed as empty strings, and handed to MyApplication. An empty or null
			// list plays nothing.
			List<MusicDomain> items = new ArrayList<MusicDomain>();
			if (songList != null && songList.size() > 0) {
				for (MusicSongDomain singleSong : (List<MusicSongDomain>) songList) {
					items.add(new MusicDomain(singleSong.getSongId(),
							singleSong.getSongName(), singleSong.getAlbumId(),
							singleSong.getSingerId(), "",
							singleSong.getSongFilepath(), singleSong
									.getAlbumName(), singleSong.getSingerName(),
							"", singleSong.getPlayerUrl(), singleSong
									.getAlbumUrl(),
							singleSong.getAlbumCover(), singleSong
									.getSingerUrl(), singleSong
									.getSingerCover()));
				}

				MyApplication.getInstance().setItems(items);
				Intent intent = new Intent();
				intent.putExtra("url", ((MusicSongDomain) songList.get(position))
						.getSongFilepath());
				intent.putExtra("position", position);
				intent.setAction("com.pelsalor.android.jump_other");
				// The service is started before the jump_other broadcast, which carries the tapped
				// song's path and its position in the playlist.
				activity.startService(new Intent(activity,
						MusicService.class));
				activity.sendBroadcast(intent);
			}
		}
	}

	@Override
	public final void onClick(View view) {
		// A transaction is begun on every click, but only the return and home cases commit it.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		switch (view.getId()) {
		case R.id.mine_return_btn: {
			// Return removes this fragment and pops a single back stack entry.
			transaction.remove(this);
			getFragmentManager().popBackStack();
			transaction.commit();
			break;
		}
		case R.id.mine_home_btn: {
			transaction.remove(this);
			// popBackStack() is called once for each back stack entry counted here.
			int entryCount = getFragmentManager().getBackStackEntryCount();
			for (int i = 1; i < entryCount; i++) {
				getFragmentManager().popBackStack();
			}
			getFragmentManager().popBackStack();
			transaction.commit();
			// Once the stack is unwound, the main tabs are reset.
			MainTabFragment.initTabs();
			break;
		}
		case R.id.mine_edit_btn: {
			// Edit mode is entered only when there is at least one song.
			if (songList != null && songList.size() > 0) {
				this.setEditMode(true);
			}
			break;
		}
		case R.id.mine_play_mode: {
			// Cycles 0→1→2→3→0: from 3 the increment gives 4, which falls to the else branch and
			// wraps to 0 with the loop icon. The new mode is saved each time.
			playMode = playMode + 1;
			if (playMode == 1) {
				playModeButton
						.setImageResource(R.drawable.mine_play_order_btn);
				playAllText.setText(R.string.play_mode_order_message);
			} else if (playMode == 2) {
				playModeButton.setImageResource(R.drawable.mine_play_random_btn);
				playAllText.setText(R.string.play_mode_random_message);
			} else if (playMode == 3) {
				playModeButton.setImageResource(R.drawable.mine_play_only_btn);
				playAllText.setText(R.string.play_mode_only_message);
			} else {
				playMode = 0;
				playModeButton
						.setImageResource(R.drawable.mine_play_loop_btn);
				playAllText.setText(R.string.play_mode_loop_message);
			}
			MyApplication.prefs.setPlayMode(playMode);
			break;
		}
		case R.id.check_all: {
			// The box has already toggled when this click arrives, so unchecked means deselect
			// everything.
			if (!checkAllBox.isChecked()) {
				for (Iterator iterator = songList.iterator(); iterator
						.hasNext();) {
					AppState.selectedDownloadIds.remove(((MusicSongDomain) iterator.next()).getSongId());
				}
			} else {
				for (Iterator iterator = songList.iterator(); iterator
						.hasNext();) {
					MusicSongDomain song = (MusicSongDomain) iterator.next();
					// Guards against duplicate ids. For example, 4 songs with 1 already chosen add
					// 3 and the button shows 删除(4).
					if (!AppState.selectedDownloadIds.contains(song.getSongId())) {
						AppState.selectedDownloadIds.add(song.getSongId());
					}
				}
			}
			deleteButton.setText("删除(" + AppState.selectedDownloadIds.size() + ")");
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
		case R.id.edit_check_delete: {
			// Pressing delete with nothing selected just leaves edit mode; otherwise the batch
			// popup opens with no song.
			if (AppState.selectedDownloadIds.size() == 0) {
				setEditMode(false);
			} else {
				showDeleteDialog(false, null);
			}
			break;
		}
		case R.id.mine_edit_delect_rl: {
			// Cancelling edit mode also discards the selection and resets the label to 删除(0).
			setEditMode(false);
			AppState.selectedDownloadIds.clear();
			deleteButton.setText("删除(" + AppState.selectedDownloadIds.size() + ")");
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Forwards the result to the SSO handler registered for this request code, if there is
		// one.
		UMSsoHandler ssoHandler = shareController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}


	@Override
	public final void onStart() {
		super.onStart();
		// Reloads on each start so songs downloaded while the fragment was stopped appear.
		loadSongs();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Uses the activity captured in onActivityCreated, the same one the receiver was
		// registered on.
		activity.unregisterReceiver(downloadReceiver);
	}
}
