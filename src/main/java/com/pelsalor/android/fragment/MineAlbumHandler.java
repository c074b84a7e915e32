/*
 * Turns MineAlbumFragment's request messages into UI changes. The start message shows the loading
 * layout and starts its animation. The success message hides the layout and parses the reply as
 * header, then menu, then albums. When albums is not null, it installs a new MineAlbumAdapter and
 * writes the album count.
 */
package com.pelsalor.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.adapter.MineAlbumAdapter;
import com.pelsalor.android.domain.MineAlbumHeaderDomain;
import com.pelsalor.android.domain.MineAlbumMenuDomain;
import com.pelsalor.android.parser.ApiParser;

import org.json.JSONObject;

/**
 * 我的专辑碎片消息处理
 */
final class MineAlbumHandler extends Handler {
	/**
	 * 我的专辑碎片对象
	 */
	final MineAlbumFragment mineAlbumFragment;
	private ApiParser parser;
	
	MineAlbumHandler(MineAlbumFragment mineAlbumFragment) {
		this.mineAlbumFragment = mineAlbumFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 128:// 请求成功
			try {
				mineAlbumFragment.loadingLayout.setVisibility(View.GONE);// 页面加载布局隐藏
				String str = (String) msg.obj;// 得到服务返回的数据json字符串
				parser = new ApiParser(mineAlbumFragment.activity);
				// Invalid JSON or a missing menu ends in the catch block, after the loading layout
				// has already been hidden.
				JSONObject jsonObject = new JSONObject(str);
				MineAlbumHeaderDomain appAlbumHeader = new MineAlbumHeaderDomain();
        		appAlbumHeader.fromJson(jsonObject);
        		MineAlbumMenuDomain appAlbumMenu = appAlbumHeader.getMenu();
        		mineAlbumFragment.albums = appAlbumMenu.getAlbums();
				// A null albums list leaves the list view and count text as they were.
				if (mineAlbumFragment.albums != null) {
					mineAlbumFragment.albumAdapter = new MineAlbumAdapter(
							mineAlbumFragment.activity, mineAlbumFragment.albums);
					mineAlbumFragment.albumListView.setAdapter(mineAlbumFragment.albumAdapter);
					// For three albums the text reads 共3张专辑.
					mineAlbumFragment.albumCountText.setText("共" + mineAlbumFragment.albums.size()
							+ "张专辑");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 192:// 请求开始
			mineAlbumFragment.loadingLayout.setVisibility(View.VISIBLE);// 正在加载图标显示
			mineAlbumFragment.loadingAnimation.start();
			break;
		}
	}
}
