/*
 * Shows the full-screen player for the song at the saved playlist index and sends its controls to
 * the music service as broadcast actions. onCreate builds three swipeable pages (playlist, song
 * and cover, lyrics), registers receivers and binds the download service, and onResume refreshes
 * the buttons and song info. The play list and media player are read from static fields of
 * MusicService, and the current index, play mode and user name come from shared preferences. The
 * "more" popup temporarily replaces the bottom rows with a volume row and holds the download,
 * collect and share buttons. Lyrics are read from a cached file or fetched on a worker thread that
 * reports to lyricHandler.
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.media.UMImage;
import com.pelsalor.android.MainActivity;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.PlayPagerAdapter;
import com.pelsalor.android.adapter.TrackAdapter;
import com.pelsalor.android.common.BaseActivity;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.customview.DynamicRelativeLayout;
import com.pelsalor.android.customview.LyricView;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.download.FormPostTask;
import com.pelsalor.android.download.TextFetchTask;
import com.pelsalor.android.fragment.PlaylistItemClickListener;
import com.pelsalor.android.service.DownloadBinder;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.MusicService;
import com.pelsalor.android.util.AsyncCoverLoader;
import com.pelsalor.android.util.DensityUtil;
import com.pelsalor.android.util.FileUtils;
import com.pelsalor.android.util.HashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayActivity extends BaseActivity implements View.OnClickListener{	
	private ViewPager pager;
	private PlayPagerAdapter pagerAdapter;
	private LayoutInflater inflater;
	/**
	 * Holds the three pager pages in adapter order: index 0 is the playlist page, 1 the song page
	 * and 2 the lyric page.
	 */
	List<View> pageViews = null;
	TextView nextEmptyText;
	private ImageView prevPageIndicator;
	private ImageView currentPageIndicator;
	private ImageView nextPageIndicator;
	ImageView albumArt;
	private UMSocialService shareService;
	private TextView songNameText;
	private TextView singerNameText;
	private TextView nextSongNameText;
	private TextView nextSingerNameText;
	SeekBar progressSeekBar;
	SeekBar voiceSeekBar;
	/**
	 * Last music-stream volume read from AudioManager when the more menu opens; it seeds the
	 * volume seek bar.
	 */
	int currentVolume;
	private int maxVolume;
	TextView curTimeText;
	TextView totalTimeText;
	/**
	 * These menu fields are reassigned each time the more popup is inflated, so they always point
	 * at the most recent popup's views and stay null until it first opens.
	 */
	ImageView downloadButton;
	ImageView collectButton;
	private ImageView shareButton;
	private RelativeLayout moreTitleLayout;
	private LinearLayout moreProgressLayout;
	private LinearLayout moreVoiceLayout;
	private LinearLayout moreDefaultLayout;	
	private RelativeLayout rootLayout;
	ImageView activityImage;
	Bitmap shareBitmap;
	ImageView loadingGif;
	AnimationDrawable loadingAnimation;
	private LinearLayout moreAnchorLayout;
	private PopupWindow morePopup;
	public AudioManager audioManager;
	
	private ImageButton returnButton;
	private ImageButton prevButton;
	ImageButton pauseButton;
	ImageButton playButton;
	private ImageButton nextButton;
	private ImageButton moreButton;
	private ImageButton modeButton;
	
	/**
	 * Binder for the download service; it stays null until the service connection delivers it, and
	 * downloads requested before then are not queued.
	 */
	DownloadBinder downloadManager;
	
	private View prePageView = null;
	View currentPageView = null;
	private View nextPageView = null;
	View placeholderView = null;
	
	private int currentIndex = 0;
	/**
	 * Play mode cycles 0 loop, 1 order, 2 random, 3 single, and is persisted in preferences.
	 */
	private int playMode = 0;
	/**
	 * Read from the launching intent's "type" extra (default 0); a value of 1 makes back simply
	 * finish, while any other value reopens MainActivity first.
	 */
	private int playSource;
	
	MusicDomain currentSong = null;
	TrackAdapter playlistAdapter;
	/**
	 * True when the next tap on the more button should open the popup, false when it should close
	 * it.
	 */
	boolean moreMenuEnabled = true;
	/**
	 * Cleared in onPause and set in onResume; the progress threads started from onResume read it.
	 */
	boolean resumed = true;	
	int currentPosition;
	int totalDuration;
	/**
	 * Id of the song whose lyrics are loaded; empty until showLyric runs.
	 */
	private String songId = "";
	Intent playIntent;
	private CollectDao collectDao;
	DownloadDao downloadDao;
	
	LyricView lyricView;
	Thread lyricThread;
	ListView prevListView;
	
	int lyricOffset = 20;
	int lyricIndex;
	/**
	 * Receives results from the lyric fetch and from the favourite-toggle post, both of which run
	 * on worker threads.
	 */
	Handler lyricHandler = new PlayHandler(this);
	
	private ServiceConnection serviceConnection = new ServiceConnector(this);
	private PlayReceiver updateReceiver;
	private BroadcastReceiver broadcastReceiver = new PlayBroadcastReceiver(this);
	
	/**
	 * Maps a pager index to indicator icons, and gives the title bar a different background on the
	 * middle page. Indexes outside 0 to 2 change nothing.
	 */
	void setPageIndicator(int index) {
		switch (index) {
		case 0:
			prevPageIndicator.setImageResource(R.drawable.play_page_current);
			currentPageIndicator.setImageResource(R.drawable.play_page_bg);
			nextPageIndicator.setImageResource(R.drawable.play_page_bg);
			moreTitleLayout.setBackgroundResource(R.drawable.geci_bg);
			break;
		case 1:
			prevPageIndicator.setImageResource(R.drawable.play_page_bg);
			currentPageIndicator.setImageResource(R.drawable.play_page_current);
			nextPageIndicator.setImageResource(R.drawable.play_page_bg);
			moreTitleLayout.setBackgroundResource(R.drawable.forthy_precent);
			break;
		case 2:
			prevPageIndicator.setImageResource(R.drawable.play_page_bg);
			currentPageIndicator.setImageResource(R.drawable.play_page_bg);
			nextPageIndicator.setImageResource(R.drawable.play_page_current);
			moreTitleLayout.setBackgroundResource(R.drawable.geci_bg);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		
		switch (viewId){
		//返回
		case R.id.play_title_return:
			// Same navigation as the back key in onKeyDown: when opened with type 1, finish;
			// otherwise open MainActivity before finishing.
			if(playSource==1){
				finish();
			}else{
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_below_out);		
		break;
		
		//播放模式
		case R.id.play_mode:
			// Advances the mode and wraps around; for example, pressing while in mode 3 makes it
			// 4, which falls to the last branch and resets it to 0 (loop). The hint set before the
			// branches is always overwritten.
			playMode++;
			String hintText= getString(R.string.play_mode_order_message);
			if(playMode==1){
				modeButton.setImageResource(R.drawable.play_order_btn);
				hintText = getString(R.string.play_mode_order_message);
			}else if(playMode==2){
				modeButton.setImageResource(R.drawable.play_random_btn);
				hintText = getString(R.string.play_mode_random_message);
			}else if(playMode==3){
				modeButton.setImageResource(R.drawable.play_only_btn);
				hintText= getString(R.string.play_mode_only_message);
			}else{
				playMode=0;
				modeButton.setImageResource(R.drawable.play_loop_btn);
				hintText= getString(R.string.play_mode_loop_message);
			}
			
			this.showToast(hintText, this);
			MyApplication.prefs.setPlayMode(playMode);
		break;
		//上一首
		case R.id.play_prev:
			// The same playIntent object is reused for every control, and only its action changes
			// before each broadcast.
			playIntent.setAction("com.pelsalor.android.PREVIOUS");
			PlayActivity.this.sendBroadcast(playIntent);
		break;
		//暂停状态下点击，开始播放
		case R.id.play_pause:
			// This button is visible while paused; tapping it swaps in the play button and
			// broadcasts PLAY, but only when the play list has at least one song.
			if(MusicService.playlist!=null && MusicService.playlist.size()>0){
				pauseButton.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				playIntent.setAction("com.pelsalor.android.PLAY");
				PlayActivity.this.sendBroadcast(playIntent);
			}
		break;
		//播放状态下点击，暂停
		case R.id.play_play:
			// Visible while playing; it only checks that the play list exists, not that it is
			// non-empty, before broadcasting PAUSE.
			if(MusicService.playlist!=null){
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				playIntent.setAction("com.pelsalor.android.PAUSE");
				PlayActivity.this.sendBroadcast(playIntent);
			}
		break;
		//下一首
		case R.id.play_next:
			playIntent.setAction("com.pelsalor.android.NEXT");
			PlayActivity.this.sendBroadcast(playIntent);
		break;
		
		//更多
		case R.id.play_more:
			// Opening builds a new popup each time. If a previous one is still showing, it is
			// dismissed first so that only one is on screen.
			if(moreMenuEnabled){
				View anchor = moreAnchorLayout;
				if (morePopup != null && morePopup.isShowing()) {
					hideMoreMenu();
				}
				// 初始化popwindow具体内容
				View menuView = LayoutInflater.from(PlayActivity.this).inflate(R.layout.fragment_play_setting_more, null);
				
				downloadButton = (ImageView) menuView.findViewById(R.id.play_more_download);
				collectButton = (ImageView) menuView.findViewById(R.id.play_more_collect);
				shareButton = (ImageView) menuView.findViewById(R.id.play_more_share);
				voiceSeekBar =(SeekBar) menuView.findViewById(R.id.play_voice_seekbar);
				// The seek bar range is the stream maximum cached in onCreate, so its progress
				// maps one-to-one to volume steps.
				voiceSeekBar.setMax(maxVolume);
				
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				voiceSeekBar.setProgress(currentVolume);
				
				collectButton.setOnClickListener(this);
				shareButton.setOnClickListener(this);
				voiceSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
				// Must run after the buttons above are bound, because it updates their icons and
				// attaches the download listener.
				this.refreshCollectButtons();
				// 实例化PoPupWindow。第一个参数是popupwindow的显示内容，第二三个是窗口的宽高
				morePopup = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				morePopup.setAnimationStyle(R.style.AnimationFade);
				morePopup.setOutsideTouchable(false);
				morePopup.setFocusable(false);
				// 显示在锚点布局上方100dp处
				int[] location = new int[2];
				anchor.getLocationOnScreen(location);
				int x = location[0];
				// Places the popup 100dp above the anchor's on-screen top; for example, an anchor
				// at y 1500 on a density-3 screen puts it at 1500 - 300 = 1200.
				int y = location[1]-DensityUtil.dipToPx(this, 100.0F);
				morePopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
				morePopup.update();
				
				if(moreDefaultLayout!=null &&
				   moreProgressLayout!=null &&
				   moreTitleLayout!=null &&
				   moreVoiceLayout!=null){
					// While the menu is open, the volume row replaces the default, progress and
					// title rows. hideMoreMenu restores them.
					moreDefaultLayout.setVisibility(View.GONE);
					moreProgressLayout.setVisibility(View.GONE);
					moreTitleLayout.setVisibility(View.GONE);
					moreVoiceLayout.setVisibility(View.VISIBLE);
				}
				// The next tap on the more button takes the else branch and closes the menu.
				moreMenuEnabled = false;
			}else{
				hideMoreMenu();
				moreMenuEnabled = true;
			}	
		break;
		
		//下载
		case R.id.play_more_download:
			if(currentSong == null)
				break;
			
			// A song counts as downloaded only when the database has a record and the file also
			// exists at its built local path; if either is missing, it is queued again.
			String songFilePath = FileUtils.buildLocalPath(currentSong.getSongName(), currentSong.getSongId());			
			
			File songFile = new File(songFilePath);			
			List<MusicSongDomain> tempSongs = downloadDao.findBySongId(currentSong.getSongId());
			if(tempSongs!=null && tempSongs.size()>0 && songFile.exists()){
				showToast(currentSong.getSongName()+"已下载过",this);
			}else{
				MusicSongDomain musicSong = new MusicSongDomain(
						currentSong.getSingerName(), 
						currentSong.getAlbumName(),
						currentSong.getSongId(),
						currentSong.getSongName(), 
						currentSong.getAlbumId(), 
						currentSong.getSingerId(),
						currentSong.getSongPath(),
						"",
						currentSong.getPlayerUrl(),
						currentSong.getAlbumUrl(),
						currentSong.getAlbumCover(),
						currentSong.getSingerUrl(),
						currentSong.getSingerCover());
				// Starts the service before queueing, so that it is running even if this activity
				// later unbinds.
				startService(new Intent(this, DownloadService.class));
				if(downloadManager!=null){					
					downloadManager.addToQueue(musicSong);
				}
			}
			
		break;
		
		//收藏
		case R.id.play_more_collect:
			if(currentSong==null){
				break;
			}
			
			//云端收藏
			if(MyApplication.prefs.getUserName().equals("default")==false){
				String songId = currentSong.getSongId();
				Map<String, String> nameValuePairs = new HashMap<String, String>();
				nameValuePairs.put("id", songId);
				String info = MyApplication.prefs.getAuthToken();
				favRequestFlag = 1;
				FormPostTask formPostTask = new FormPostTask("https://my.musicsite.example/service/client/toggle_fav_song.json", nameValuePairs, info, lyricHandler);
				new Thread(formPostTask).start();
			}else{
				//本地收藏
				List tempList = collectDao.findBySongId(currentSong.getSongId());	
				// The local toggle removes the song if any record exists, otherwise adds it, and
				// updates the icon to match right away.
				if(tempList!=null && tempList.size()>0){
					collectDao.removeBySongId(currentSong.getSongId());
					collectButton.setImageResource(R.drawable.play_more_collect_btn);
				}else{
					collectDao.add(currentSong.getSingerName(), 
							currentSong.getAlbumName(),  
							currentSong.getSongId(), 
							currentSong.getSongName(), 
							currentSong.getSongPath(), 
							currentSong.getAlbumId(), 
							currentSong.getSingerId(),
							null,
							currentSong.getPlayerUrl(),
							currentSong.getAlbumUrl(),
							currentSong.getAlbumCover(),
							currentSong.getSingerUrl(),
							currentSong.getSingerCover());
					collectButton.setImageResource(R.drawable.play_has_collect);
				}
			}
			
		break;
		
		//分享
		case R.id.play_more_share:
			if(currentSong==null){
				break;
			}
			
			String singerName = currentSong.getSingerName();
			String songName = currentSong.getSongName();
			String shareSongId = currentSong.getSongId();
			
			// Sharing needs a cover bitmap; without one, the tap does nothing.
			if(shareBitmap==null){
				break;
			}
			
			// The share page path uses the first two characters of the hash of the song id's first
			// two characters, so the id must be at least two characters long.
			String sharedName = HashUtils.hash(shareSongId.substring(0, 2)).substring(0, 2);
			String shareUrl = "http://www.musicsite.example/player/"+sharedName+"/player_"+shareSongId+".html";
			String shareTitle = "推荐一首"+singerName+"的《"+songName+"》（来自@示例电台）"+shareUrl;
			
			UMSocialService shareService = UMServiceFactory.getUMSocialService("Weixin", RequestType.SOCIAL);
			shareService.setShareContent(shareTitle);
			shareService.setShareMedia(new UMImage(this, shareBitmap));
			shareService.getConfig().setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE,
					SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.EMAIL);
			shareService.getConfig().supportWXPlatform(this, "YOUR_WEIXIN_APP_ID", shareUrl);
			shareService.getConfig().supportWXCirclePlatform(this, "YOUR_WEIXIN_APP_ID", shareUrl);
			// Kept in a field so that onActivityResult can pass single sign-on results back to the
			// share service.
			this.shareService = shareService;
			this.shareService.openShare(this, false);
			
		break;
		
		}
	}
	
	/**
	 * Picks one of three states. If the player exists but is not playing, it shows the paused
	 * button, or the loading animation when AppState.updatePending is set. When the player is
	 * playing or absent, it shows the play button.
	 */
	final void updatePlayButtons() {
		if(MusicService.mediaPlayer!=null && !MusicService.mediaPlayer.isPlaying()){
			if(!AppState.updatePending){
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				loadingGif.setVisibility(View.GONE);
				loadingAnimation.stop();
			}else{
				pauseButton.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				loadingGif.setVisibility(View.VISIBLE);
				loadingAnimation.start();
			}
		}else{
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			loadingGif.setVisibility(View.GONE);
			loadingAnimation.stop();
		}
	}
	
	final void refreshSongInfo(){
		// The index comes from preferences, not from the service, so the caller relies on the two
		// agreeing.
		currentIndex = MyApplication.prefs.getCurrentIndex();
	
		if(MusicService.playlist!=null && MusicService.playlist.size()>0){
			// currentSong is updated here only, and the download, collect and share actions read
			// it.
			currentSong = MusicService.playlist.get(currentIndex);
			songNameText.setText(currentSong.getSongName());
			String singerNameString = currentSong.getSingerName()+" - "+currentSong.getAlbumName();
			singerNameText.setText(FileUtils.formatTitle(singerNameString));
		
			// Swaps the size token in the cover URL before loading it asynchronously;
			// CoverLoadCallback receives the result.
			String imageUrl = currentSong.getAlbumCover().replace("s100", "s300");
			if(imageUrl.equals("")==false && imageUrl!=null){
				new AsyncCoverLoader(new CoverLoadCallback(this), this).execute(new String[] { imageUrl });
			}else{
				albumArt.setImageResource(R.drawable.home_gridview_default);
			}
		}
	}
	
	/**
	 * Does nothing until the more popup has bound its buttons and a song is known.
	 */
	final void refreshCollectButtons(){
		if(currentSong!=null && downloadButton!=null && collectButton!=null){						
			// The "default" user name selects the local favourites table; any other user is
			// checked against IsCollectDao, created on each call.
			if(MyApplication.prefs.getUserName().equals("default")){
				List tempList = collectDao.findBySongId(currentSong.getSongId());
				if(tempList!=null && tempList.size()>0){
					collectButton.setImageResource(R.drawable.play_has_collect);
				}else{
					collectButton.setImageResource(R.drawable.play_more_collect_btn);
				}
			}else{
				IsCollectDao isCollectDao = new IsCollectDao(this);
				List tempList = isCollectDao.findBySongId(currentSong.getSongId());
				if(tempList!=null && tempList.size()>0){
					collectButton.setImageResource(R.drawable.play_has_collect);
				}else{
					collectButton.setImageResource(R.drawable.play_more_collect_btn);
				}
			}
			
			List<MusicSongDomain> tempSongs = downloadDao.findBySongId(currentSong.getSongId());
			if(tempSongs!=null && tempSongs.size()>0){
				downloadButton.setImageResource(R.drawable.play_has_download);
			}else{
				downloadButton.setImageResource(R.drawable.play_more_download_btn);
				// The download listener is attached only when no record exists, so an
				// already-downloaded song's button does nothing when tapped.
				downloadButton.setOnClickListener(this);
			}
		}		
	}
	
	final void loadLyric(){
		if(MusicService.playlist!=null &&
		   MusicService.playlist.size()>0 &&
		   nextSongNameText!=null &&
		   nextSingerNameText!=null){
			// Fills the lyric page header with the song at the saved index.
			int playPosition = MyApplication.prefs.getCurrentIndex();
			MusicDomain playSong = MusicService.playlist.get(playPosition);
			nextSongNameText.setText(playSong.getSongName());			
			nextSingerNameText.setText(playSong.getSingerName());
		}
		
		String newSongId = MyApplication.prefs.getCurrentSongId();
		// Lyrics are cached per song id; a cached file is shown at once, and otherwise the JSON is
		// fetched on a worker thread and handled by lyricHandler.
		String lyricFilePath = "/sdcard/Tunebox/lyric/" + newSongId+".lrc".trim();
		File lyricFile = new File(lyricFilePath);
		if(lyricFile.exists()){
			this.showLyric(lyricFilePath, newSongId);
		}else{
			String lyricURL = "http://www.musicsite.example/api/client/lyric/"+newSongId+".json";
			favRequestFlag = 0;
			TextFetchTask textFetchTask = new TextFetchTask(lyricURL, lyricHandler);
			new Thread(textFetchTask).start();
		}
	}
	
	/**
	 * Loads the lyric file, sets the first line's drawing offset to 350, records the song id, and
	 * starts a thread that follows playback in place of the last one.
	 */
	public final void showLyric(String lyricFilePath, String newSongId){
		LyricView.loadLyrics(lyricFilePath);
		this.lyricView.updateLineHeight();
		this.lyricView.setBaseY(350.0F);
		this.songId = newSongId;
		// The previous thread is interrupted before its reference is overwritten, because
		// afterwards it could no longer be reached.
		if(lyricThread!=null){
			lyricThread.interrupt();
		}
		lyricThread = new Thread(new PlayProgressRunnable(this));
		lyricThread.start();
	}
		
	/**
	 * Also resets morePopup to null, so the next open rebuilds the menu, and restores the rows
	 * that opening had swapped out. It does not change moreMenuEnabled; callers do.
	 */
	public final void hideMoreMenu() {
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
			morePopup = null;
			if(moreDefaultLayout!=null &&
			   moreProgressLayout!=null &&
			   moreTitleLayout!=null && 
			   moreVoiceLayout!=null){
				moreDefaultLayout.setVisibility(View.VISIBLE);
				moreProgressLayout.setVisibility(View.VISIBLE);
				moreTitleLayout.setVisibility(View.VISIBLE);
				moreVoiceLayout.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play);

		//设置音量键设置音乐
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// A single intent reused by every playback control broadcast.
		playIntent = new Intent();
		
		//初始化dao对象
		downloadDao = new DownloadDao(this);
		collectDao = new CollectDao(this);
		
		//注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelsalor.android.action_update");
		intentFilter.addAction("com.pelsalor.android.action_update_current");
		intentFilter.addAction("com.pelsalor.android.download_update");
		updateReceiver = new PlayReceiver(this);
		// updateReceiver handles the three update actions. The volume-change action is added
		// afterwards, and broadcastReceiver is registered with the same filter object.
		registerReceiver(updateReceiver, intentFilter);
		intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.registerReceiver(this.broadcastReceiver, intentFilter);
        
        //启动下载服务
        Intent downloadServiceIntent = new Intent(this, DownloadService.class);
        startService(downloadServiceIntent);
        
		//绑定下载服务
		bindService(downloadServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		//初始化音量管理
		this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		// Cached once and used as the volume seek bar's maximum every time the menu opens.
		this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		//Button
		modeButton = (ImageButton)findViewById(R.id.play_mode);
		prevPageIndicator = (ImageView)findViewById(R.id.play_title_pre);
		currentPageIndicator = (ImageView)findViewById(R.id.play_title_current);
		nextPageIndicator = (ImageView)findViewById(R.id.play_title_next);
		pager = (ViewPager) findViewById(R.id.myMesPager);
		progressSeekBar = (SeekBar)findViewById(R.id.play_progress_bar);
		curTimeText = (TextView)findViewById(R.id.cur_time);
		totalTimeText = (TextView)findViewById(R.id.total_time);
		
		//info area
		returnButton = (ImageButton)findViewById(R.id.play_title_return);
		prevButton = (ImageButton)findViewById(R.id.play_prev);
		pauseButton = (ImageButton)findViewById(R.id.play_pause);
		nextButton = (ImageButton)findViewById(R.id.play_next);
		playButton = (ImageButton)findViewById(R.id.play_play);
		moreButton = (ImageButton)findViewById(R.id.play_more);
		
		//加载动画
		loadingGif = (ImageView) findViewById(R.id.play_loading_gif);
		loadingGif.setBackgroundResource(R.anim.loading);
		// The loading animation is the background drawable set just above, so it has to be read
		// after setBackgroundResource.
		loadingAnimation = (AnimationDrawable) loadingGif.getBackground();
		
		//更多
		moreAnchorLayout = (LinearLayout)findViewById(R.id.play_ll);
		moreDefaultLayout= (LinearLayout)findViewById(R.id.play_more_defult);
		moreVoiceLayout= (LinearLayout)findViewById(R.id.play_more_voice);
		moreProgressLayout= (LinearLayout)findViewById(R.id.play_more_progress);
		moreTitleLayout= (RelativeLayout)findViewById(R.id.play_more_title);
		rootLayout= (RelativeLayout)findViewById(R.id.play_activity_rl);
		
		//layout
		rootLayout.setLayoutParams(new LayoutParams(AppState.screenHeight, AppState.screenHeight));
		activityImage = (ImageView)findViewById(R.id.play_activity);
		
		// Read before the pages are built; only the back and return handlers use it.
		playSource = getIntent().getIntExtra("type", 0);
		
		//构建滑动内容页
		pageViews = new ArrayList<View>();
		inflater = getLayoutInflater();
		prePageView = inflater.inflate(R.layout.activity_play_item_pre, null);
		currentPageView = inflater.inflate(R.layout.activity_play_item_current, null);
		nextPageView = inflater.inflate(R.layout.activity_play_item_next, null);
		
		// The add order fixes the pager indexes that setPageIndicator and the page change listener
		// depend on.
		pageViews.add(prePageView);
		pageViews.add(currentPageView);
		pageViews.add(nextPageView);
		
		//上一页内容
		prevListView = (ListView)prePageView.findViewById(R.id.play_item_pre_listview);
		
		//当前页内容
		songNameText = (TextView)currentPageView.findViewById(R.id.play_song_name);
		singerNameText = (TextView)currentPageView.findViewById(R.id.play_singer_name);
		
		//下一页内容
		lyricView = (LyricView)nextPageView.findViewById(R.id.lrcview);
		nextSongNameText = (TextView)nextPageView.findViewById(R.id.play_item_next_name);
		nextSingerNameText = (TextView)nextPageView.findViewById(R.id.play_item_next_singer);
		nextEmptyText = (TextView)nextPageView.findViewById(R.id.play_item_next_empty);
		
		//滑动页适配器
		pagerAdapter = new PlayPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		
		//初始化图片
		albumArt = (ImageView)currentPageView.findViewById(R.id.play_item_current_bg);
		DynamicRelativeLayout imageLayout = (DynamicRelativeLayout)currentPageView.findViewById(R.id.play_item_current_bg_rl);
		int layoutHeight = imageLayout.getHeight();
		int layoutWidth = imageLayout.getWidth();
				
		// Square album art: AppState.screenWidth minus 40dp on each side. For example, 1080 at
		// density 3 gives 1080 - 240 = 840.
		int layoutParamWidth = AppState.screenWidth-DensityUtil.dipToPx(this, 40.0F)*2;
		LayoutParams imageLayoutParams = new LayoutParams(layoutParamWidth, layoutParamWidth);
		albumArt.setLayoutParams(imageLayoutParams);
		albumArt.setImageResource(R.drawable.home_gridview_default);
		activityImage.setImageResource(R.drawable.home_gridview_default);
		
		//设置页面indicator
		setPageIndicator(1);
		// Starts on the middle song page to match the indicator set just above.
		pager.setCurrentItem(1);
		
		//显示歌词	
		loadLyric();		
	
		//设置响应点击事件
		modeButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		
		//缓冲监听器
		if(MusicService.mediaPlayer!=null){
			// Attached only if the service's player already exists; buffering updates are handed
			// to updateReceiver.
			MusicService.mediaPlayer.setOnBufferingUpdateListener(new PlayBufferingListener(updateReceiver));
		}
		
		//进度条拖动监听器
		progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		
		//pager切换监听
        pager.setOnPageChangeListener(new PageChangeListener(this));
        
      //监听播放列表上一页点击事件
        prevListView.setOnItemClickListener(new PlaylistItemClickListener(this));
        // The playlist page gets both a click and a touch listener, each built with this activity.
        prevListView.setOnTouchListener(new TouchListener(this));
	}
	
	Handler uiHandler = new Handler();	
	/**
	 * Runnable posted through uiHandler; both are created with the activity instance.
	 */
	Runnable progressRunnable = new ProgressRunnable(this);
	
	/**
	 * Set to 1 before a favourite toggle and to 0 before a lyric fetch; both requests report to
	 * lyricHandler.
	 */
	int favRequestFlag = 0;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(serviceConnection!=null){
			// Releases the service binding, both receivers and the lyric thread that onCreate and
			// showLyric set up.
			unbindService(serviceConnection);
		}
		
		if(updateReceiver!=null){
			unregisterReceiver(updateReceiver);
		}
		
		if(broadcastReceiver!=null){
			unregisterReceiver(broadcastReceiver);
		}
		
		if(lyricThread!=null){
			lyricThread.interrupt();
		}
	}

	@SuppressLint("NewApi") 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press event. It closes an open more menu and re-enables it;
		// otherwise it navigates like the return button. Other keys return false without calling
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				if (morePopup != null && morePopup.isShowing()) {
					hideMoreMenu();			
					moreMenuEnabled = true;
				}else{
					if(playSource==1){
						finish();
					}else{
						startActivity(new Intent(this, MainActivity.class));
						finish();
					}
					overridePendingTransition(R.anim.alpha_in, R.anim.slide_below_out);
					
				}
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the progress thread; onResume starts a new one.
		resumed = false;
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume(){	
		super.onResume();
		// Each resume resets resumed and starts a new progress thread before refreshing the
		// buttons and song info.
		resumed = true;
		PlayProgressThread progressThread = new PlayProgressThread(this);
		progressThread.start();
		updatePlayButtons();
		refreshSongInfo();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Restores the saved mode icon each time the activity becomes visible; values outside 0 to
		// 3 leave the layout's icon unchanged.
		playMode = MyApplication.prefs.getPlayMode();
		switch(playMode){
		case 0: modeButton.setImageResource(R.drawable.play_loop_btn); break;
		case 1: modeButton.setImageResource(R.drawable.play_order_btn); break;
		case 2: modeButton.setImageResource(R.drawable.play_random_btn); break;
		case 3: modeButton.setImageResource(R.drawable.play_only_btn); break;
		}
	}

}
