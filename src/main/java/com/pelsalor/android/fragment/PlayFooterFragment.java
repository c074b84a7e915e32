/*
 * A bottom playback bar that mirrors the state of MusicService. On creation it registers an update
 * broadcast receiver on the activity, which onDestroy unregisters. If the service has no playlist
 * yet, it restores the last saved list from ExitMusicDao into MyApplication and shows the saved
 * song. Taps send PLAY, PAUSE or NEXT broadcasts, open a playback activity, or build a popup play
 * list placed just above the bar. On each resume it starts a progress thread and re-reads the
 * pause state and song info from the service and preferences. The shared index of the current song
 * lives in MyApplication.prefs, not in the service.
 */
package com.pelsalor.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.activity.PlayActivity;
import com.pelsalor.android.activity.PlayingNoActivity;
import com.pelsalor.android.adapter.PlayDialogAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.customview.MarqueeTextView;
import com.pelsalor.android.database.ExitMusicDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.image.ImageLoader;
import com.pelsalor.android.service.MusicService;
import com.pelsalor.android.util.DensityUtil;
import com.pelsalor.android.util.FileUtils;

import java.util.List;

/**
 * Bottom bar showing the current song, play/pause, next, and a popup play list. It follows
 * playback through the update broadcasts registered in onActivityCreated().
 */
public class PlayFooterFragment extends ShareFragment implements View.OnClickListener {
	
	private View footerView;
	private ImageView singerPic;                              
	private MarqueeTextView songNameText;                                 
	private MarqueeTextView singerText;
	private LinearLayout playInfoLayout;     
	private ImageButton nextButton;   
	ImageButton pauseButton;    
	private ImageButton listButton;   
	SeekBar progressBar;	      
	
	ImageView loadingImage;
	AnimationDrawable loadingAnim;                 
	private ImageLoader imageLoader;            
	
	FragmentActivity activity;
	
	PopupWindow playListPopup = null;
	private ImageButton dialogCancelButton;
	/**
	 * Created and registered on the activity in onActivityCreated, and stays null if that method
	 * never ran.
	 */
	private PlaybackUpdateReceiver playerReceiver;     
	
	TextView dialogTitleText;
	ListView dialogListView;
	
	ImageButton dialogModeButton;
	
	PlayDialogAdapter playListAdapter;                      
	
	private int currentIndex;
	int duration;
	int currentPosition;
	
	/**
	 * Read again from preferences each time the popup opens. Per the popup titles, values 0 to 3
	 * mean loop, order, random and single play.
	 */
	int playMode = 0;
	
	/**
	 * Set to true in onResume() before each progress thread starts.
	 */
	boolean refreshing = true;
	/**
	 * ProgressHandler gets this fragment so it can reach the views and progress fields that are
	 * not private.
	 */
	Handler handler = new ProgressHandler(this);
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.play_footer_bar,container,false);
	
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    activity = getActivity();
		footerView = getView(); 
		
		IntentFilter iFilter = new IntentFilter();            
		// The receiver listens for the two update actions only.
		iFilter.addAction("com.pelsalor.android.action_update");
		iFilter.addAction("com.pelsalor.android.action_update_current");
		// This receiver is registered on the activity, and onDestroy() unregisters it. Keep the two
		// calls paired.
		playerReceiver = new PlaybackUpdateReceiver(this);
		activity.registerReceiver(playerReceiver, iFilter);
		
		playInfoLayout = (LinearLayout) footerView.findViewById(R.id.play_info);
		RelativeLayout rl = (RelativeLayout) footerView.findViewById(R.id.footer_play_singer_pic_rl);
		// DensityUtil converts 50dp to pixels, so the cover box is a square: at density 2.0 it is
		// 100 by 100 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 50.0F), DensityUtil.dipToPx(activity, 50.0F));
		rl.setLayoutParams(params);
		singerPic = (ImageView) footerView.findViewById(R.id.footer_play_singer_pic);
		songNameText = (MarqueeTextView) footerView.findViewById(R.id.footer_player_song_name);                        //音乐名称
		singerText = (MarqueeTextView) footerView.findViewById(R.id.footer_player_singer);
		pauseButton = (ImageButton) footerView.findViewById(R.id.footer_palyer_pause);
		nextButton = (ImageButton) footerView.findViewById(R.id.footer_palyer_next);
		listButton = (ImageButton) footerView.findViewById(R.id.footer_palyer_list);
		progressBar = (SeekBar) footerView.findViewById(R.id.play_footer_progressbar);
		loadingImage = (ImageView) footerView.findViewById(R.id.play_footer_loading_gif);
		loadingImage.setBackgroundResource(R.anim.loading);
		loadingAnim = (AnimationDrawable) loadingImage.getBackground();
		
		// The saved list is restored only while the service playlist is empty or missing. The
		// saved index must be below the list size, or nothing is shown.
		if(MusicService.playlist == null || MusicService.playlist.size() == 0){
			ExitMusicDao uploadDao = new ExitMusicDao(activity);
			List list = uploadDao.getAll();
			int index = MyApplication.prefs.getCurrentIndex();              //当前播放的歌曲下标
			if(list != null && list.size() > 0 && index < list.size()){
				MyApplication myApplication = MyApplication.getInstance();
				myApplication.setItems(list);
				MusicDomain musicDomain = (MusicDomain) list.get(index);
				songNameText.setText(musicDomain.getSongName());                        //音乐名称
				// The singer and album names are joined with " - " before FileUtils.formatTitle is
				// applied.
				singerText.setText(FileUtils.formatTitle(musicDomain.getSingerName()
		        		+ " - " + musicDomain.getAlbumName()));
				
				String url = musicDomain.getSingerCover();
				loadCover(singerPic,url);
			}
		}
		
		playInfoLayout.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		
		switch (v.getId()) {

		case R.id.play_info:
			//跳转至播放详情页
			if(MusicService.playlist != null && MusicService.playlist.size() > 0){
				intent.setClass(activity, PlayActivity.class);
				intent.putExtra("type", 1);
			}else{
				intent.setClass(activity, PlayingNoActivity.class);
			} 
			
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_below_in, R.anim.alpha_out);
			break;
			
		case R.id.footer_palyer_pause:
			//播放、暂停
			if(MusicService.playlist != null && MusicService.playlist.size() > 0){
				if(MusicService.mediaPlayer != null && !MusicService.mediaPlayer.isPlaying()){
					intent.setAction("com.pelsalor.android.PLAY");
					activity.sendBroadcast(intent);
					pauseButton.setImageResource(R.drawable.footer_palyer_pause_background);
				}else{
					intent.setAction("com.pelsalor.android.PAUSE");
					activity.sendBroadcast(intent);
					pauseButton.setImageResource(R.drawable.footer_palyer_play_background);
				}
			}
			
			break;
		case R.id.footer_palyer_next:
			// 下一首
			intent.setAction("com.pelsalor.android.NEXT");
			activity.sendBroadcast(intent);
			break;
		case R.id.footer_palyer_list:
			//显示播放列表dialog 
			Context context = activity;
			View parent = footerView;
			
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// The popup and its views are built fresh on every tap, and the dialog fields are
			// reassigned to the new views.
			View view = layoutInflater.inflate(R.layout.play_list_dialog, null); // 显示播放列表
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.dialog_ll);
			dialogCancelButton = (ImageButton) view.findViewById(R.id.play_dialog_cancle);  //关闭
			dialogTitleText = (TextView) view.findViewById(R.id.play_dialog_txt);                         //标题
			dialogModeButton = (ImageButton) view.findViewById(R.id.play_dialog_mode);    //播放模式
			dialogListView = (ListView) view.findViewById(R.id.play_dialog_list);              //播放列表
			
			if(MusicService.playlist != null){
				playMode = MyApplication.prefs.getPlayMode();
				// The title shows the playlist size in the chosen mode, e.g. mode 0 with 12 songs
				// gives "循环播放队列(12首)".
				switch (playMode) {
				case 0:
					dialogModeButton.setImageResource(R.drawable.mine_play_loop_btn);
					dialogTitleText.setText("循环播放队列(" + MusicService.playlist.size() + "首)");   //列表标题
					break;
				case 1:
					dialogModeButton.setImageResource(R.drawable.mine_play_order_btn);
					dialogTitleText.setText("顺序播放队列(" + MusicService.playlist.size() + "首)");
					break;
				case 2:
					dialogModeButton.setImageResource(R.drawable.mine_play_random_btn);
					dialogTitleText.setText("随机播放队列(" + MusicService.playlist.size() + "首)");
					break;
				case 3:
					dialogModeButton.setImageResource(R.drawable.mine_play_only_btn);
					dialogTitleText.setText("单曲播放队列(" + MusicService.playlist.size() + "首)");
					break;
				default:
					break;
				}
			}
			
			playListAdapter = new PlayDialogAdapter(MusicService.playlist, activity);
			dialogListView.setAdapter(playListAdapter);
			// Scrolls the list so the stored current index is in view.
			dialogListView.setSelection(MyApplication.prefs.getCurrentIndex());
			
			//点击区域关闭窗口
			ll.setOnClickListener(new CloseDialogClickListener(this));
			dialogCancelButton.setOnClickListener(new CancelDialogClickListener(this));
			
			//单击切换
			dialogListView.setOnItemClickListener(new PlaylistItemClickListener(activity));
			
			// 播放方式
			dialogModeButton.setOnClickListener(new PlayModeClickListener(this));

			
			// Height is AppState.screenHeight minus 86dp. For 1280 at density 2.0, that gives 1280 -
			// 172 = 1108 px.
			playListPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, AppState.screenHeight 
					- DensityUtil.dipToPx(activity, 86.0F));
			// The transparent background, together with outside-touchable and focusable, lets
			// touches outside the popup and Back dismiss it.
			playListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   
			playListPopup.setAnimationStyle(R.style.AnimationFade);
			playListPopup.setOutsideTouchable(true);
			playListPopup.setFocusable(true);
			// 显示到屏幕底部

			final int[] location = new int[2];
			parent.getLocationOnScreen(location);                        // 返回当前控件到如左上角坐标的距离(x,y)
			// y is the footer's top minus the popup height, so the popup's bottom edge meets the
			// top of the bar. With the footer top at 1180 px and a height of 1108 px, y is 72.
			playListPopup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]
			   - playListPopup.getHeight());
			
			break;
		default:
			break;
		}
		
	}
	
	
	final void updateSongInfo(){
		
		// The index comes from preferences, not the service. Index 3 reads the fourth playlist
		// entry, so it must stay within the playlist size.
		int index = MyApplication.prefs.getCurrentIndex();
		currentIndex = index;
		if(MusicService.playlist != null && MusicService.playlist.size() > 0){
			MusicDomain musicDomain = (MusicDomain) MusicService.playlist.get(currentIndex);
			songNameText.setText(musicDomain.getSongName());       //更新音乐名称
			singerText.setText(FileUtils.formatTitle(musicDomain.getSingerName()
			+ " - " + musicDomain.getAlbumName()));
			
			String cover = musicDomain.getSingerCover();
				// An empty cover falls back to a URL built from the singer id: with id 42 it
				// becomes singerImageBaseUrl + "42.jpg".
				if(cover.equals("")){
					cover = AppState.singerImageBaseUrl + musicDomain.getSingerId() + ".jpg";
				}
			loadCover(singerPic, cover);
		}
		
		
	}
	
	private void loadCover(ImageView imageView, String url){
		
		if(imageView != null){
			// The URL is stored as the view's tag before loading starts. The ImageLoader is
			// created once, on first use, and reused after that.
			imageView.setTag(url);
			if (imageLoader == null) {
				imageLoader = new ImageLoader();
			}
			if (imageLoader != null) {
				int position = 1;
				imageLoader.display(url, imageView, activity, new PlayFooterCoverCallback(this, imageView), position);
			}
		}
	}
	
	final void updatePauseButton(){
		// A null player counts as not playing and shows the play icon.
		if(MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying()){
			pauseButton.setImageResource(R.drawable.footer_palyer_pause_background);
		}else{
			pauseButton.setImageResource(R.drawable.footer_palyer_play_background);
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Every resume starts a new progress thread, and the flag is set to true before start so
		// the thread sees it from its first check.
		Thread updateProgressThread = new PlaybackProgressThread(this);
		refreshing = true;
		updateProgressThread.start();
		// The button and song text are synced from the current service state and preferences on
		// every resume.
		updatePauseButton();
		updateSongInfo();
	}
	
	@Override
    public final void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated, and is skipped when that method never
		// created the receiver.
		if(playerReceiver != null){
	    	activity.unregisterReceiver(playerReceiver);
	    }
    }
	
}
