/*
 * Shows search results for one query, either singers (searchType "1") or songs (searchType "2"),
 * in a pull-to-refresh list. onActivityCreated reads the key and type from the arguments,
 * registers a broadcast receiver, starts and binds DownloadService, and calls loadSearchResults.
 * That method starts a TextFetchTask thread whose reply comes back through SearchResultHandler,
 * which fills singerList or songList and builds the adapters. The same handler also receives the
 * favourite-toggle post, so requestType tells it how to parse the next reply. The song adapter is
 * handed this fragment as its MusicActionListener, and onDestroy undoes the bind and the receiver
 * registration.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.pelsalor.android.adapter.SearchSongAdapter;
import com.pelsalor.android.adapter.SearchSingerAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.customview.OnFooterRefreshListener;
import com.pelsalor.android.customview.OnHeaderRefreshListener;
import com.pelsalor.android.customview.PullToRefreshView;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSingerDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.download.FormPostTask;
import com.pelsalor.android.download.TextFetchTask;
import com.pelsalor.android.listener.MusicActionListener;
import com.pelsalor.android.listener.DownloadStatusListener;
import com.pelsalor.android.service.DownloadBinder;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.MusicService;
import com.pelsalor.android.util.AppSettings;
import com.pelsalor.android.util.FileUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SearchDetailFragment extends ShareFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener, MusicActionListener {

	View rootView;

	PullToRefreshView pullRefreshView;
	ListView detailListView;

	ListView singerListView;
	/**
	 * Null until SearchResultHandler receives the first non-empty singer page, so every use checks
	 * it first.
	 */
	SearchSingerAdapter singerAdapter;

	/**
	 * Created by SearchResultHandler on the first non-empty song page and null before that;
	 * onMusicFavored and UpdateReceiver check it before notifying.
	 */
	SearchSongAdapter songAdapter;
	private TextView titleText;
	TextView emptyView;
	UMSocialService shareService;
	Bitmap shareBitmap;
	private ImageButton returnButton;
	private ImageButton homeButton;
	private ImageButton cancelButton;

	RelativeLayout searchWebLayout;
	TextView searchWebText;

	String searchKey;
	// "1" searches singers, "2" searches songs
	String searchType = "1";

	TextView resultCountText;
	private EditText searchEdit;
	/**
	 * The current page numbers put into the request URL; both start at 1, and loadSearchResults
	 * reads whichever one matches searchType.
	 */
	int singerPage = 1;
	int songPage = 1;
	/**
	 * Accumulate every page received. The handler treats an empty list as "nothing shown yet" and
	 * takes its adapter-creating branch.
	 */
	List singerList = new ArrayList();
	List songList = new ArrayList();
	/**
	 * Loading overlay that onMusicShared and message 192 show, and that message 128 or a loaded
	 * share image hides again.
	 */
	LinearLayout loadingLayout;
	AnimationDrawable loadingAnimation;
	
	FragmentActivity activity;
	
	/**
	 * The song the latest favourite or share action applies to. The handler reads it when the
	 * reply arrives, so a second action before then replaces the song the first reply is applied
	 * to.
	 */
	MusicSongDomain currentSong;
	// 0: search request, 1: favourite toggle request
	int requestType = 0;
	/**
	 * Never assigned in this class, so onMusicDownloaded queues a download only when something
	 * else has set it.
	 */
	DownloadBinder downloadService;
	
	private RelativeLayout netErrorView;

	/**
	 * Bound to the looper of the thread that constructs the fragment. The background fetch and
	 * post threads deliver their results here, so the handler's UI changes run on that thread.
	 */
	Handler handler = new SearchResultHandler(this);
	
	DownloadStatusListener downloadListener = new SearchDetailDownloadListener(this);
	
	private ServiceConnection serviceConnection = new SearchDetailServiceConnection(this);
	
	private UpdateReceiver statusReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_search_detail, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle args = getArguments();
		// The caller must supply arguments holding search_type. A missing bundle or type throws
		// here or at the equals calls below.
		searchKey = args.getString("search_key");
		searchType = args.getString("search_type");
		activity = getActivity();
		rootView = getView();
		
		// Both actions are registered, but UpdateReceiver refreshes an adapter only for
		// download_update.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsalor.android.action_update_current");	
		filter.addAction("com.pelsalor.android.download_update");	
		statusReceiver = new UpdateReceiver();
		activity.registerReceiver(statusReceiver, filter);
		
		
		titleText = (TextView) rootView.findViewById(R.id.mine_title_txt);
		emptyView = (TextView) rootView.findViewById(R.id.empty);
		returnButton = (ImageButton) rootView.findViewById(R.id.mine_return_btn);
		homeButton = (ImageButton) rootView.findViewById(R.id.mine_home_btn);
		cancelButton = (ImageButton) rootView.findViewById(R.id.search_button_cancel);
		searchEdit = (EditText) rootView.findViewById(R.id.search_button_edit);
		
		pullRefreshView = (PullToRefreshView) rootView.findViewById(R.id.search_pull_refresh_view);
		detailListView = (ListView) rootView.findViewById(R.id.fragment_search_detail_listview);
		singerListView = (ListView) rootView.findViewById(R.id.fragment_search_singer_listview);
		
		netErrorView = (RelativeLayout) rootView.findViewById(R.id.search_net_error);
		// A single count header is shared by both lists and takes position 0 in each; onItemClick
		// subtracts one to compensate. It is added as non-selectable only to the song list.
		View v = activity.getLayoutInflater().inflate(R.layout.mine_list_bottom_count, null);

		detailListView.addHeaderView(v, null, false);
		singerListView.addHeaderView(v);			
		resultCountText = (TextView) v.findViewById(R.id.mine_music_count);
		resultCountText.setText("找到相关结果0条");
		
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.home_date_loading);
		ImageView loadingImage = (ImageView) rootView.findViewById(R.id.loading_gif);
		// The loading image's background is the animation resource, and the cast relies on it
		// inflating to an AnimationDrawable.
		loadingImage.setBackgroundResource(R.anim.loading);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
			
		
		titleText.setText("搜索结果");
		
		// Any type other than "1" shows the song list, though loadSearchResults builds a URL only
		// for "1" and "2".
		if (searchType.equals("1")) {
			detailListView.setVisibility(View.GONE);
			singerListView.setVisibility(View.VISIBLE);
		} else {
			detailListView.setVisibility(View.VISIBLE);
			singerListView.setVisibility(View.GONE);
		}		
		
		returnButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		pullRefreshView.setOnRefreshListener(this);
		pullRefreshView.setOnLoadMoreListener(this);
		
		detailListView.setOnItemClickListener(this);
		singerListView.setOnItemClickListener(this);
		
		// Starting the service as well as binding it keeps it running after onDestroy unbinds, so
		// queued downloads are not tied to this fragment.
		Intent intent = new Intent(activity, DownloadService.class); 
		activity.startService(intent);
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		loadSearchResults();
	}
	
	final void loadSearchResults() {	
		
		// Reset first so the handler parses the coming reply as a search page, not as a favourite
		// toggle.
		requestType = 0;
		
		if (isNetworkAvailable()) {
			// The one-argument encode uses the platform default charset; for example, a space in
			// the key becomes "+".
			String key = URLEncoder.encode(searchKey);
			// An empty key sends no request, and the list stays as it is.
			if (!key.equals("") && key != null) {

				String url = "";
				if (searchType.equals("1")) {
					url = "http://so.musicsite.example/singer/json?q=" + key
							+ "&page=" + singerPage;
				} else if (searchType.equals("2")) {
					url = "http://so.musicsite.example/song/json?q=" + key
							+ "&page=" + songPage;
				}			
				
				// The fetch runs on its own thread, and its reply reaches SearchResultHandler
				// through handler.
				new Thread(new TextFetchTask(url, handler)).start();
			}
		} else {
			// Without a network the error view is shown and no request starts; nothing here hides
			// it again.
			netErrorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Forwards the activity result to the sharing SSO handler registered for this request
		// code, if the share config has one.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loading more is deferred by 1000 ms and done by SearchDetailLoadMoreTask on the view's
		// thread.
		pullRefreshView.postDelayed(new SearchDetailLoadMoreTask(this), 1000L);	
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down starts no fetch here; it only posts SearchDetailStopRefreshTask after 10
		// ms.
		pullRefreshView.postDelayed(new SearchDetailStopRefreshTask(this), 10L);		
	}

	@Override
	public void onClick(View v) {
		
		// A transaction is begun for every click but committed only in the return and home cases;
		// the other cases leave it uncommitted.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		
		switch (v.getId()) {
		case R.id.mine_return_btn:			
			
			ft.remove(this);
			
			// popBackStack is asynchronous, so both the pop and the removal in ft are queued and
			// run later on the main thread.
			getFragmentManager().popBackStack();
			
			ft.commit();
			
			break;
			
		case R.id.mine_home_btn:
			
			ft.remove(this);
			
			// The loop pops count - 1 times and the line after it pops once more, so every entry
			// is requested. For example, count 3 gives two pops in the loop plus one, and count 0
			// skips the loop.
			int count = getFragmentManager().getBackStackEntryCount();
			int i = 1;
			while (i < count) {
				getFragmentManager().popBackStack();
				i++;
			}	
			
			getFragmentManager().popBackStack();
			ft.commit();
	
			
			MainTabFragment.initTabs();
			     
			break;
			
		case R.id.search_button_cancel:	
			
			searchEdit.setText("");
			
			break;	
			
		// This id belongs to the web-search footer that the handler adds when the total is under
		// 20; the handler makes this fragment its click listener.
		case R.id.search_web_rl:
			
			// The key is encoded the same way as in loadSearchResults.
			String url = "http://m.so.com/s?q=" + URLEncoder.encode(searchKey) + "&src=example";
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);   
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);

			startActivity(intent);
			
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// the list header takes position 0
		int index = position - 1;
			
		if (searchType.equals("1")) {
			
			// Ignores clicks on the header (index -1) and on an added footer (index equal to
			// size).
			if (index >= 0 && index < singerList.size()) {
				
				MusicSingerDomain singer = (MusicSingerDomain) singerList.get(index);
		
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				
				SingerDetailFragment singerDetailFragment = new SingerDetailFragment();
				Bundle args = new Bundle();
				args.putString("singer_id", singer.getSingerId());
				args.putString("singer_name", singer.getSingerName());
				// The cover URL is built from the singer id by a fixed pattern, not read from the
				// search result.
				String singerCover = "http://img.musicsite.example/images/singer/s75_" + singer.getSingerId() + ".jpg";
				args.putString("singer_cover", singerCover);
				singerDetailFragment.setArguments(args);
				
				// The detail fragment is added over this one and this one is hidden rather than
				// replaced, so its lists and pages survive when the back stack returns here.
				ft.add(R.id.main_tab_ll, singerDetailFragment);
				ft.hide(this).show(singerDetailFragment);

				ft.addToBackStack(null);
				ft.commit();
			}
			
		} else {		
			if (isNetworkAvailable()) {
				
				List list = new ArrayList();
				
				if (songList != null && songList.size() > 0) {
					
					Iterator iterator = songList.iterator();
					while (iterator.hasNext()) {
						MusicSongDomain song = (MusicSongDomain) iterator.next();
						// The whole result list, not just the clicked song, becomes the play
						// queue, so index picks the clicked song within it. Two fields are passed
						// as empty strings.
						list.add(new MusicDomain(song.getSongId(), song.getSongName(), song.getAlbumId(), song.getSingerId(), 
								"", song.getSongFilepath(), song.getAlbumName(), song.getSingerName(), "", song.getPlayerUrl(), song.getAlbumUrl(),
								song.getAlbumCover(), song.getSingerUrl(), song.getSingerCover()));
					}	
					MyApplication.getInstance().setItems(list);

					Intent intent = new Intent();
					intent.putExtra("position", index);
					intent.setAction("com.pelsalor.android.jump_other");					
					// The music service is started before the broadcast that carries the index
					// into the queue just stored.
					activity.startService(new Intent(activity, MusicService.class));
					activity.sendBroadcast(intent);			
				}
				
			} else {
				showToast(getString(R.string.pull_to_refresh_fail));
			}
		}
	}
	
	@Override
	public void onMusicDownloaded(MusicSongDomain domain) {
		
		DownloadDao downloadDao = new DownloadDao(activity);
		
		String path = FileUtils.buildLocalPath(domain.getSongName(), domain.getSongId());
		File file = new File(path);
		
		// The song is skipped only when a download record exists and the file is still at its
		// built local path. If either one is missing, the song is queued again.
		List downloadList = downloadDao.findBySongId(domain.getSongId());
		
		if (downloadList != null && downloadList.size() > 0 && file.exists()) {
			showToast(domain.getSongName() + "已下载过");
			return;
		} else {
			
			Intent intent = new Intent(activity,
					DownloadService.class);
			// Starts the service even when downloadService is null and the song cannot be queued
			// yet.
			activity.startService(intent);	
			
			if (downloadService != null) {
				downloadService.addToQueue(domain);
			}
		}	
	}

	@Override
	public void onMusicFavored(MusicSongDomain domain) {		
		
		AppSettings prefs = MyApplication.prefs;
		
		// For the user name "default", the favourite is toggled only in the local CollectDao. Any
		// other user goes through the server post below, and the result is recorded when the reply
		// arrives.
		if (prefs.getUserName().equals("default")) {
			CollectDao collectDao = new CollectDao(activity);			
			List collectList = collectDao.findBySongId(domain.getSongId());
							
			// Acts as a toggle: an existing record is removed, and otherwise a record is added
			// from the song's fields.
			if (collectList != null && collectList.size() > 0) {
				showToast(domain.getSongName() + "取消收藏");		
				collectDao.removeBySongId(domain.getSongId());
			} else {
				collectDao.add(domain.getSingerName(), domain.getAlbumName(), 
						domain.getSongId(), domain.getSongName(), domain.getSongFilepath(), 
						domain.getAlbumId(), domain.getSingerId(), domain.getSongPy(), 
						domain.getPlayerUrl(), domain.getAlbumUrl(), domain.getAlbumCover(), 
						domain.getSingerUrl(), domain.getSingerCover());		
				showToast(domain.getSongName() + "收藏成功");
			}	
			
			if (songAdapter != null) {
				songAdapter.notifyDataSetChanged();
			}
		} else {
			// Stored so the handler knows which song the toggle reply is about.
			currentSong = domain;
			String songId = domain.getSongId();
			Map params = new HashMap();
			params.put("id", songId);					
			
			AppSettings loginPrefs = MyApplication.prefs;
			String authToken = loginPrefs.getAuthToken();
			
			// Set before the thread starts so the handler parses the reply with parseToggleHeader;
			// the next loadSearchResults sets it back to 0.
			requestType = 1;
			
			new Thread(new FormPostTask("https://my.musicsite.example/service/client/toggle_fav_song.json",
					params, authToken, handler)).start();
			
		}
	}

	@Override
	public void onMusicShared(MusicSongDomain domain) {
		
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		
		this.currentSong = domain;
		String url = domain.getAlbumCover();
		// replace changes every "s100_" in the cover URL to "s300_"; a URL without it is used
		// unchanged, and a null cover would throw here.
		url = url.replace("s100_", "s300_");
		
		new SearchDetailShareImageLoader(this, url).start();		
	}
	
	@Override
	public void onDestroy() {
		
		// serviceConnection is set at construction and never cleared, so this always runs and
		// pairs with the bindService call in onActivityCreated.
		if (serviceConnection != null) {
			activity.unbindService(serviceConnection);
		}
		
		if (statusReceiver != null) {
			activity.unregisterReceiver(statusReceiver);
		}
		
		super.onDestroy();
	}

	/**
	 * As an inner class it reads searchType and the adapters of the enclosing fragment directly,
	 * and on a download update it redraws only the adapter of the visible list.
	 */
	private class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.pelsalor.android.download_update".equals(intent.getAction())) {
				if (searchType.equals("1")) {
					if (singerAdapter != null) {
						singerAdapter.notifyDataSetChanged();
					}
				} else {
					if (songAdapter != null) {
						songAdapter.notifyDataSetChanged();
					}
				}						
			}
		}		
	}
}
