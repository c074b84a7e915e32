/*
 * Shows a grid of albums loaded from a JSON URL given in the fragment arguments. TextFetchTask
 * fetches the text on a worker thread and replies through HotAlbumHandler. The whole list is kept
 * in albums, while displayedAlbums holds the pages shown so far. A footer pull appends ten more
 * through HotAlbumLoadMoreTask, and page tracks how many pages are shown. loadMode is state shared
 * with the handler: it tells the handler whether a reply is the album list (0) or an album whose
 * first song should play (1).
 */
package com.pelsalor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import com.pelsalor.android.adapter.HotAlbumAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.customview.OnFooterRefreshListener;
import com.pelsalor.android.customview.OnHeaderRefreshListener;
import com.pelsalor.android.customview.PullToRefreshView;
import com.pelsalor.android.domain.HotAlbum;
import com.pelsalor.android.download.TextFetchTask;
import com.pelsalor.android.listener.TrackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表碎片
 */
public final class HotAlbumFragment extends ShareFragment implements View.OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener, TrackListener {
	/**
	 * 专辑列表标题
	 */
	private String albumListTitle;
	
	/**
	 * 专辑列表URL地址
	 */
	private String albumListUrl;
	
	/**
	 * 所有的专辑
	 */
	List albums;
	
	/**
	 * 显示到列表的专辑集合
	 */
	List displayedAlbums = new ArrayList();
	
	/**
	 * 专辑显示适配器
	 */
	HotAlbumAdapter albumAdapter;
	
	/**
	 * 页面数
	 */
	int page = 1;
	
	/**
	 * 加载模式：0 显示专辑列表，1 播放专辑
	 */
	int loadMode = 0;
	
	/**
	 * 根视图
	 */
	private View rootView;
	
	/**
	 * 专辑网格组件
	 */
	GridView albumGridView;
	
	/**
	 * 标题文本
	 */
	private TextView titleText;
	
	/**
	 * 返回按钮
	 */
	private ImageButton returnButton;
	
	/**
	 * 主页按钮
	 */
	private ImageButton homeButton;
	
	/**
	 * 页面加载图标
	 */
	AnimationDrawable loadingAnimation;
	
	/**
	 * 刷新组件
	 */
	PullToRefreshView refreshView;
	
	/**
	 * 页面加载布局
	 */
	LinearLayout loadingLayout;
	
	/**
	 * activity对象
	 */
	FragmentActivity activity;
	
	/**
	 * 消息处理对象
	 */
	Handler handler = new HotAlbumHandler(this);
	
	/**
	 * 一次URL请求
	 * 
	 * @param url
	 *            请求地址
	 */
	private void requestData(String url) {
		// Each call starts a new thread with no cancellation, so several replies can be pending;
		// the handler uses the loadMode current when each one arrives.
		TextFetchTask fetchTask = new TextFetchTask(url, handler);
		// TextFetchTask reports through handler, and HotAlbumHandler shows the loading views on
		// 192 and hides them on 128.
		new Thread(fetchTask).start();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This only inflates the layout; views are looked up in onActivityCreated, once getView()
		// returns the inflated root.
		return inflater.inflate(R.layout.fragment_singer_album, container, false);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// Arguments must carry hot_album_list_title and hot_album_list_url; a null bundle throws
		// here.
		Bundle bundle = getArguments();
		albumListTitle = bundle.getString("hot_album_list_title");
		albumListUrl = bundle.getString("hot_album_list_url");
		// activity is kept in a field so that the handler and the load-more task can build
		// parsers, adapters and intents from it.
		activity = getActivity();
		rootView = getView();
		
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);// 查找专辑刷新组件
		albumGridView = (GridView) rootView.findViewById(R.id.singer_album_gridview);// 查找专辑列表组件
		titleText = (TextView) rootView.findViewById(R.id.mine_title_txt);// 查找标题文本
		returnButton = (ImageButton) rootView.findViewById(R.id.mine_return_btn);// 查找返回按钮
		homeButton = (ImageButton) rootView.findViewById(R.id.mine_home_btn);// 查找主页按钮
		
		titleText.setText(albumListTitle);// 设置标题
		returnButton.setOnClickListener(this);// 返回按钮点击监听器
		homeButton.setOnClickListener(this);// 主页按钮点击监听器
		refreshView.setOnRefreshListener(this);// 刷新组件刷新监听器
		refreshView.setOnLoadMoreListener(this);// 刷新组件加载监听器
		// The scroll listener changes MyApplication.enabled during scrolling and redraws the grid
		// when it settles.
		albumGridView.setOnScrollListener(new HotAlbumScrollListener(this));
		
		// The loading views are assigned before requestData starts the thread, because the handler
		// dereferences loadingLayout and loadingAnimation on every reply.
		loadingLayout = (LinearLayout)rootView.findViewById(R.id.home_date_loading);//页面加载布局
		ImageView loadingIv = (ImageView) rootView.findViewById(R.id.loading_gif);//页面加载图标
		loadingIv.setBackgroundResource(R.anim.loading);//页面加载动画
		// getBackground is called only after setBackgroundResource, because that call is what
		// installs the AnimationDrawable being fetched.
		loadingAnimation = (AnimationDrawable) loadingIv.getBackground();//页面加载图标
		
		// loadMode 0 must be set before the request so the reply is parsed as an album list.
		loadMode = 0;
		requestData(albumListUrl);// 发送数据请求（专辑列表）
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onFooterRefresh(PullToRefreshView view) {
		// Footer refresh runs HotAlbumLoadMoreTask after 1000 ms, which appends the next page of ten.
		refreshView.postDelayed(new HotAlbumLoadMoreTask(this), 1000);
		
	}

	@Override
	public final void onHeaderRefresh(PullToRefreshView view) {
		// Header refresh runs RefreshDoneTask after 10 ms and loads no data.
		refreshView.postDelayed(new RefreshDoneTask(this), 10L);
		
	}
	

	@Override
	public final void onChartSelected(HotAlbum album) {
		// Without a network only the failure toast is shown and nothing opens.
		if(isNetworkAvailable()) {
			FragmentManager manager = getFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			SongListFragment songlist = new SongListFragment();
			Bundle b = new Bundle();
			b.putString("song_list_title", album.getAlbumName());
			// The album id goes into the JSON URL that the song list fragment is given to load.
			b.putString("song_list_url", "http://www.music-service.example/api/client/album/" + album.getAlbumId() + ".json");
			b.putInt("alum_type", 1);
			songlist.setArguments(b);
			ft.add(R.id.main_tab_ll, songlist);
			// This fragment is hidden, not removed, and the transaction is added to the back
			// stack. Going back therefore reverses the hide and shows this grid again with its
			// loaded pages intact.
			ft.hide(this).show(songlist);
			
			ft.addToBackStack(null);
			
			ft.commit();
		} else {
			// The toast is the only reaction when there is no network; the grid stays as it is.
			showToast(getString(R.string.pull_to_refresh_fail));
		}
	}

	@Override
	public final void onChartPlayed(HotAlbum album) {
		if(isNetworkAvailable()) {
			// loadMode 1 is set before requesting, so the handler plays the album's first track
			// instead of listing albums.
			loadMode = 1;
			// This uses the same album JSON URL as onChartSelected, but the reply is handled here
			// by HotAlbumHandler instead of by a new fragment.
			requestData("http://www.music-service.example/api/client/album/" + album.getAlbumId() + ".json");
		} else {
			showToast(getString(R.string.pull_to_refresh_fail));
		}
	}

	@Override
	public final void onClick(View v) {
		FragmentManager manager = getFragmentManager();
		// A transaction is begun for every click. For a view id that matches neither case it is
		// never committed.
		FragmentTransaction ft = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.mine_return_btn:// 返回按钮
			ft.remove(this);
			// popBackStack only enqueues the pop, and commit then enqueues the removal of this
			// fragment.
			manager.popBackStack();
			ft.commit();
			break;
		case R.id.mine_home_btn: {// 主页按钮
				ft.remove(this);
				// popBackStack() runs size times in total, size minus one in the loop plus one after
				// it: size 3 gives 3 calls, size 0 or 1 gives 1.
				int size = manager.getBackStackEntryCount();
				for (int i = 1; i < size; i++) {
					manager.popBackStack();
				}
				manager.popBackStack();
				ft.commit();
				// initTabs is called while the pops and the commit are still only queued.
				MainTabFragment.initTabs();
			}
			break;
		}
	}

}
