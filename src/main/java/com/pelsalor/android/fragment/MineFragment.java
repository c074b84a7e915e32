/*
 * A "Mine" tab that shows a profile header above a menu list and opens sub-pages when a menu row
 * is tapped. onActivityCreated sizes the header, attaches it to the list, sets the menu adapter
 * and registers a login broadcast receiver on the activity; onDestroy unregisters that receiver.
 * onResume and onHiddenChanged both read the stored user name to choose between the logged-in view
 * and the guest view. For a logged-in user they also start a background request for account info,
 * which reports back through the handler. Menu taps push a new fragment into main_tab_ll and add
 * the change to the back stack.
 */
package com.pelsalor.android.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.adapter.MineMenuAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.download.TextRequestTask;
import com.pelsalor.android.util.ToastUtil;

public class MineFragment extends ShareFragment implements AdapterView.OnItemClickListener {
	private View rootView;
	FragmentActivity activity;
	private ImageView headImage;
	private ListView listView;
	ImageButton signButton;
	TextView nameText;
	private LoginStateReceiver loginReceiver;
	
	/**
	 * Receives the result of the account-info request, which loadUserInfo runs on a separate
	 * thread.
	 */
	Handler handler = new MineFragmentHandler(this);
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_mine,container,false);
		return view;
	}
	
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    // The activity and root view are first captured here, and refreshList and onDestroy both
	    // use them, so neither can do its work before this method has run.
	    activity = getActivity();
		rootView = getView();
		listView = (ListView) rootView.findViewById(R.id.fragment_mine_listview);
		
		View headView = View.inflate(activity, R.layout.fragment_mine_head_layout, null);
		RelativeLayout rl = (RelativeLayout) headView.findViewById(R.id.head_bg_rl);
		// Width is AppState.screenWidth and height keeps a 240:123 ratio. For 720, height is 720 *
		// 123 / 240 = 369. Multiplying first means integer division only drops the final
		// remainder.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppState.screenWidth, AppState.screenWidth * 123 / 240);
		rl.setLayoutParams(params);
		
		headImage = (ImageView)headView.findViewById(R.id.mine_head_img);
		signButton = (ImageButton)headView.findViewById(R.id.mine_head_sign_ibt);
		nameText = (TextView)headView.findViewById(R.id.mine_head_name);
		
		// As a header, this view takes list position 0, so the menu rows start at position 1; that
		// is why the cases in onItemClick begin at 1.
		listView.addHeaderView(headView);
		signButton.setOnClickListener(new MineLoginClickListener(this));
		
		refreshList();
		
		listView.setOnItemClickListener(this);
		
		// 注册广播
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.pelsalor.android.action_login");
		iFilter.addAction("com.pelsalor.android.action_login_exit");
		// This receiver is registered on the activity, and onDestroy() unregisters it. Keep the two calls
		// paired.
		loginReceiver = new LoginStateReceiver(this);
		activity.registerReceiver(loginReceiver, iFilter);
		
	}
	
	/**
	 * Makes a new MineMenuAdapter on every call and replaces the list's adapter. It runs from
	 * onActivityCreated, onResume and onHiddenChanged, and needs listView and activity to be set
	 * already.
	 */
	final void refreshList(){
		MineMenuAdapter adapter = new MineMenuAdapter(activity);
		listView.setAdapter(adapter);
	}
	

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		
		// Each of positions 1 to 3 adds a fragment to main_tab_ll, hides this one and goes on the
		// back stack, so Back returns here. A tap on the header (position 0) or on any other
		// position does nothing.
		switch (position) {
		case 1:
			//下载
			MineDownloadFragment downloadFragment = new MineDownloadFragment();
			transaction.add(R.id.main_tab_ll, downloadFragment);
			transaction.hide(this).show(downloadFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		case 2:
			//收藏
			if(MyApplication.prefs.getUserName().equals("default")){
				//游客登录
				CollectFragment collectFragment = new CollectFragment();
				transaction.add(R.id.main_tab_ll, collectFragment);
				transaction.hide(this).show(collectFragment);
			}else{
				if(isNetworkAvailable()){
					MineCollectFragment fragment = new MineCollectFragment();
					transaction.add(R.id.main_tab_ll, fragment);
					transaction.hide(this).show(fragment);
				}else{
					ToastUtil.show(activity, R.string.net_error);
				}
			}
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		case 3:
			//专辑
			
			MineAlbumFragment mineAlbumFragment = new MineAlbumFragment();
			transaction.add(R.id.main_tab_ll, mineAlbumFragment);
			transaction.hide(this).show(mineAlbumFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;

		default:
			break;
		}
	}
	
	
	
	// 获取用户信息
	private void loadUserInfo(String token){
		// When offline this does nothing. Otherwise the request runs on a new thread so the UI
		// thread is not blocked, and the handler receives the outcome.
		if(isNetworkAvailable()){
			TextRequestTask task = new TextRequestTask("https://my.music.example/service/client/me.json", token, handler);
			new Thread(task).start();
		}
		
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// 更新userName etc.
		if(nameText != null && signButton != null){
			// The same branch is repeated in onHiddenChanged(boolean). Keep both in step when changing the
			// logged-in or guest display.
			String name = MyApplication.prefs.getUserName();
			// When logged in, the sign button is hidden, the name is shown, and the account info
			// is requested again with the stored token on every resume.
			if(!name.equals("default")){
				signButton.setVisibility(View.GONE);
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(name);
				// 更新账户信息
				String token = MyApplication.prefs.getAuthToken();
				loadUserInfo(token);
				
				
			}else{
				//未登录状态
				nameText.setVisibility(View.GONE);
				signButton.setVisibility(View.VISIBLE);
			}
			
		}
		
		
		
		refreshList();
		
	}
	
	@Override
    public final void onDestroy() {
		super.onDestroy();
		// 销毁登录广播
	    if(loginReceiver != null){
	    	activity.unregisterReceiver(loginReceiver);
	    }
    }

	@Override
	public final void onHiddenChanged(boolean isVisibleToUser) {
		super.onHiddenChanged(isVisibleToUser);
		
		// The framework passes true when the fragment becomes hidden, so this branch runs only
		// when the fragment is shown again, for example after a page opened from onItemClick is
		// popped off the back stack.
		if(!isVisibleToUser){
			
			// These views exist only after onActivityCreated() has run, so skip the refresh before that.
			if(nameText != null && signButton != null){
				String name = MyApplication.prefs.getUserName();
				if(!name.equals("default")){
					signButton.setVisibility(View.GONE);
					nameText.setVisibility(View.VISIBLE);
					nameText.setText(name);
					// 更新账户信息
					String token = MyApplication.prefs.getAuthToken();
					loadUserInfo(token);
					
					 
				}else{
					//未登录状态
					nameText.setVisibility(View.GONE);
					signButton.setVisibility(View.VISIBLE);
					
				}
				
			}
			
			
			// The menu is rebuilt whenever the fragment reappears, in both the logged-in and the
			// guest case.
			refreshList();
		}
		
	}
	
	
}
