/*
 * Updates HomeFragment's UI from its request messages. The start message shows the loading layout
 * and starts the animation, and the success message stops them and reads the JSON reply. How the
 * reply is read depends on the load state copied from the fragment when this handler is built, and
 * that state stays fixed for the handler's lifetime. A song-list reply replaces the fragment's
 * items and grid adapter and stores lists it has not seen in its data source. The playback replies
 * set MyApplication's play list, start MusicService and broadcast a play command for the first
 * song.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.SongListAdapter;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicFocusDomain;
import com.pelsalor.android.domain.SongHome;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.service.MusicService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 主页碎片消息处理
 */
final class HomeHandler extends Handler {
	/**
	 * 主页碎片对象
	 */
	final HomeFragment homeFragment;
	/** The fragment's loadState when the request this handler answers was sent. */
	final int loadState;
	
	/**
	 * The implicit super() binds this Handler to the looper of the thread that builds it, and
	 * handleMessage runs on that thread.
	 */
	HomeHandler(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
		this.loadState = homeFragment.loadState;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 128:// 请求成功
			try {
				// The loading UI is cleared before parsing, so a reply that fails to parse still
				// hides it, and only the printed stack trace records the failure.
				homeFragment.loadingLayout.setVisibility(View.GONE);// 页面加载布局隐藏
				homeFragment.loadingAnim.stop();// 正在加载图标停止
	
				String str = (String)msg.obj;// 得到服务返回的数据json字符串
				ApiParser parser = new ApiParser(homeFragment.activity);
				// loadState is the value taken when the request was sent, so a later request
				// does not change how this reply is read. 0 fills the grid, 1 and 2 start
				// playback, other values do nothing.
				if(loadState == 0) {// songlist
					List<SongHome> list = parser.parseSongHomeList(str).getList();
					// Items and adapter are replaced on every reply, so the grid shows only this
					// reply's lists.
					homeFragment.items = list;
					homeFragment.adapter = new SongListAdapter(homeFragment.items, homeFragment.activity, homeFragment);
					homeFragment.gridView.setAdapter(homeFragment.adapter);
					for(SongHome sh : list) {// 向数据库添加常用歌单
						// A list is added only when no stored row has its title, so reloading the
						// same lists does not duplicate rows.
						if(homeFragment.dataSource.findByTitle(sh.getTitle()).size() ==0)
							homeFragment.dataSource.add(sh.getCode(), sh.getType(), sh.getTitle(), sh.getUrl(), sh.getCover());
					}
				} else if(loadState == 1) {
					List<MusicDomain> list = parser.parseMusicMenu(str).getSongInfos();
					// Connectivity is checked after the reply arrives. With no network a toast
					// shows and nothing plays, while a null or empty list passes with no message.
					if(homeFragment.isNetworkAvailable()) {// 网络是否可用
						if(list != null && list.size() > 0) {// 存在歌曲列表
							MyApplication.getInstance().setItems(list);// 设置当前播放列表
							// 通知广播服务播放的歌曲地址、歌曲序号、发送控制广播(播放)
							Intent musicIntent = new Intent();
							musicIntent.putExtra("url", list.get(0).getSongPath());
							// Position 0 matches the first entry of the play list just set on
							// MyApplication.
							musicIntent.putExtra("position", 0);
							musicIntent.setAction("com.pelsalor.android.jump_other");
							homeFragment.activity.startService(new Intent(homeFragment.activity, MusicService.class));// 启动音乐服务
							homeFragment.activity.sendBroadcast(musicIntent);
		    			}
					} else {
						homeFragment.showToast(homeFragment.getString(R.string.pull_to_refresh_fail));
					}
				} else if (loadState == 2) {// 点击焦点歌曲播放
					JSONObject jsonObject = new JSONObject(str);
					MusicFocusDomain mfd = new MusicFocusDomain();
					mfd.fromJson(jsonObject);
					// The single song is wrapped in a one-element list so that it goes through the
					// same play-list and broadcast steps as state 1.
					List<MusicDomain> mds = new ArrayList<MusicDomain>();
					MusicDomain md = mfd.getSongInfo();
					// A missing song and no network both lead to the same toast.
					if(md != null && homeFragment.isNetworkAvailable()) {// 网络是否可用
						mds.add(md);
						if(mds.size() > 0) {// 存在歌曲列表
							MyApplication.getInstance().setItems(mds);// 设置当前播放列表
							// 通知广播服务播放的歌曲地址、歌曲序号、发送控制广播(播放)
							Intent musicIntent = new Intent();
							musicIntent.putExtra("url", mds.get(0).getSongPath());
							musicIntent.putExtra("position", 0);
							musicIntent.setAction("com.pelsalor.android.jump_other");
							homeFragment.activity.startService(new Intent(homeFragment.activity, MusicService.class));// 启动音乐服务
							homeFragment.activity.sendBroadcast(musicIntent);
		    			}
					} else {
						homeFragment.showToast(homeFragment.getString(R.string.pull_to_refresh_fail));
					}
					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			break;	
			
		case 192:// 请求开始
			homeFragment.loadingLayout.setVisibility(View.VISIBLE);// 正在加载图标显示
			homeFragment.loadingAnim.start();
			break;
		}
	}
}
