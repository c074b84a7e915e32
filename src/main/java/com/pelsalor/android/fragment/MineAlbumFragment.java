/*
 * Shows the albums fetched with the stored auth token. In onActivityCreated it binds its views and
 * listeners. If the network is available it runs a TextRequestTask on a new thread with the token
 * and this fragment's handler; otherwise it shows the network error layout. MineAlbumHandler then
 * fills albums, albumAdapter and the count text from the reply, and MineAlbumItemClickListener
 * reads albums to open a song list. The return button removes the fragment and pops the back
 * stack.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.MineAlbumAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.download.TextRequestTask;

import java.util.List;

/**
 * 我的专辑碎片
 */
public final class MineAlbumFragment extends ShareFragment implements View.OnClickListener {
	/**
	 * activity对象
	 */
	FragmentActivity activity;
	/**
	 * 根视图
	 */
	private View rootView;
	/**
	 * 返回按钮
	 */
	private ImageButton returnButton;
	/**
	 * 主页按钮
	 */
	private ImageButton homeButton;
	/**
	 * 我的专辑列表
	 */
	ListView albumListView;
	/**
	 * 专辑列表
	 */
	List albums;
	/**
	 * 自定义专辑显示适配器
	 */
	MineAlbumAdapter albumAdapter;
	/**
	 * 标题文本
	 */
	private TextView titleText;
	/**
	 * 标题布局
	 */
	private RelativeLayout albumTitleLayout;
	/**
	 * 我的专辑数量布局
	 */
	private LinearLayout albumCountLayout;
	/**
	 * 网络错误布局
	 */
	private RelativeLayout netErrorLayout;
	/**
	 * 专辑数量文本
	 */
	TextView albumCountText;
	/**
	 * 页面加载图标
	 */
	AnimationDrawable loadingAnimation;
	/**
	 * 页面加载布局
	 */
	LinearLayout loadingLayout;
	
	/**
	 * 消息处理对象
	 */
	Handler handler = new MineAlbumHandler(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it. View lookups wait for onActivityCreated,
		// when getView returns this view.
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// Here super.onActivityCreated runs first, before any view is looked up.
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		rootView = getView();
		returnButton = (ImageButton) rootView.findViewById(R.id.mine_return_btn);// 返回按钮
		homeButton = (ImageButton) rootView.findViewById(R.id.mine_home_btn);// 主页按钮
		titleText = (TextView) rootView.findViewById(R.id.mine_title_txt);// 标题文本
		albumListView = (ListView) rootView.findViewById(R.id.fragment_mine_listview);// 我的专辑列表
		albumTitleLayout = (RelativeLayout) rootView.findViewById(R.id.mine_alum_title);// 标题布局
		albumTitleLayout.setVisibility(View.VISIBLE);
		albumCountLayout = (LinearLayout) rootView.findViewById(R.id.alum_count_ll);// 我的专辑数量布局
		albumCountLayout.setVisibility(View.VISIBLE);
		albumCountText = (TextView) rootView.findViewById(R.id.alum_count_txt);// 我的专辑数量文本
		netErrorLayout = (RelativeLayout) rootView.findViewById(R.id.music_net_error);
	
		titleText.setText(getString(R.string.mine_alum_title));// 设置标题
		homeButton.setVisibility(View.GONE);// 将主页按钮隐藏
		returnButton.setOnClickListener(this);// 返回按钮点击监听器
		albumListView.setOnItemClickListener(new MineAlbumItemClickListener(this));// 我的专辑项点击监听器
		// With no network, no request is made, so the handler never receives a message and the
		// error layout is the only feedback.
		if(isNetworkAvailable()) {
			TextRequestTask fetchTask = new TextRequestTask("https://my.music-service.example/service/client/album.json", MyApplication.prefs.getAuthToken(), handler);// 创建文本请求任务
			// The request thread starts before loadingLayout and loadingAnimation are looked up
			// below. The handler reads them only while handling a message, and if its looper is
			// this thread, that cannot happen until this method returns.
			new Thread(fetchTask).start();
		} else {
			netErrorLayout.setVisibility(View.VISIBLE);
		}
		
		loadingLayout = (LinearLayout)rootView.findViewById(R.id.home_date_loading);// 页面加载布局
		ImageView loadingIv = (ImageView) rootView.findViewById(R.id.loading_gif);// 页面加载图标
		loadingIv.setBackgroundResource(R.anim.loading);// 页面加载动画
		// The loading animation drawable is the view's background, so it is read back with
		// getBackground after setBackgroundResource.
		loadingAnimation = (AnimationDrawable) loadingIv.getBackground();// 页面加载图标
	}

	@Override
	public final void onClick(View v) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.mine_return_btn:// 返回按钮
			ft.remove(this);
			// popBackStack is queued before this commit, so the pop is processed first and the
			// removal after it.
			manager.popBackStack();
			ft.commit();
			break;
		}
	}

}
