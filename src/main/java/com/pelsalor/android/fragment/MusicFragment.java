/*
 * A singer-group list tab with a search entry point at the top and a count footer below the rows.
 * onActivityCreated looks up the views and first reads the groups from the local MusicTableDao.
 * Only when that table is empty does it start a network fetch on a background thread whose result
 * goes to the handler, or show an error layout if offline. Tapping the search box opens
 * SearchFragment in singer mode, and tapping a group opens MusicListFragment with that group's
 * title and URL. Both are added to main_tab_ll and put on the back stack.
 */
package com.pelsalor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.adapter.SingerGroupAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.database.MusicTableDao;
import com.pelsalor.android.domain.SingerItem;
import com.pelsalor.android.download.TextFetchTask;

import java.util.List;

public class MusicFragment extends ShareFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	private View rootView;
	FragmentActivity activity;
	ListView listView;
	TextView countText;
	private View footerView;
	
	private LinearLayout searchLayout;
	private TextView searchText;           //搜索框
	
	AnimationDrawable loadingAnim;
	LinearLayout loadingLayout;
	private RelativeLayout networkErrorLayout;                   //网络异常布局
	
	/**
	 * Holds the same list that backs the adapter. onItemClick indexes into it by list position, so
	 * its order must match the adapter's.
	 */
	List groups;                                    //歌手列表
	
	SingerGroupAdapter adapter;                                 //列表适配器
	MusicTableDao groupDao;
	
	Handler handler = new MusicFragmentHandler(this);
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music,container,false);

		return view;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    activity = getActivity();
		rootView = getView();
		
		groupDao = new MusicTableDao(activity);
		listView = (ListView) rootView.findViewById(R.id.fragment_music_listview);
		// Inflated with no parent and added after all group rows, the footer shows the group
		// count.
		footerView = activity.getLayoutInflater().inflate(R.layout.mine_list_bottom_count, null);
        countText = (TextView) footerView.findViewById(R.id.mine_music_count);
        searchText = (TextView) rootView.findViewById(R.id.search_layout_text);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.home_edit_ll);
        networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.music_net_error);
        
        listView.addFooterView(footerView);
        searchText.setHint("搜索歌手");
        
        listView.setOnItemClickListener(this);
        searchLayout.setOnClickListener(this);
        
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.home_date_loading);
		ImageView loadingImg = (ImageView) rootView.findViewById(R.id.loading_gif);
		loadingImg.setBackgroundResource(R.anim.loading);
		// The cast works only because the loading resource is set as the background just above and
		// that background is an AnimationDrawable.
		loadingAnim = (AnimationDrawable) loadingImg.getBackground();
		
		// 在本地数据库中取出所有歌手相关信息
		List list = groupDao.getAll();
		// The local database is tried first. When it is empty, the list is left without an adapter
		// and groups stays unset until a fetch result arrives.
		if(list.size() > 0){
			groups = list;
			adapter = new SingerGroupAdapter(list, activity);
			listView.setAdapter(adapter);
			// The count is the number of database rows, e.g. 12 rows gives "12组分类".
			countText.setText(new StringBuilder(String.valueOf(list.size()))
	    			.append("组分类").toString());
		}else{
			if(isNetworkAvailable()){
				// Runs on a new thread and hands its result to the handler, so the UI thread does
				// not wait on the request.
				TextFetchTask task = new TextFetchTask("http://www.music.example/api/client/group/", handler);
				new Thread(task).start();
			}else{
				networkErrorLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.home_edit_ll:
			//跳转搜索页面
			FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
			SearchFragment searchFragment = new SearchFragment();
			
			Bundle bundle = new Bundle();
			// The search type is passed as the string "1", not as an int.
			bundle.putString("search_type", "1"); // 搜索歌手
			searchFragment.setArguments(bundle);
			
			transaction.add(R.id.main_tab_ll, searchFragment);
			transaction.hide(this).show(searchFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;

		default:
			break;
		}
		
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// 进入歌手歌曲列表
		if(isNetworkAvailable()){
			// The footer sits at position groups.size(), and this check keeps footer taps from
			// indexing past the list. With 5 groups, positions 0 to 4 open singers and position 5
			// is ignored.
			if(position < groups.size()){
				SingerItem singerItem = (SingerItem) groups.get(position);

				FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
				MusicListFragment musicListFragment = new MusicListFragment();
				Bundle bundle = new Bundle();
				bundle.putString("list_title", singerItem.getTitle());
				bundle.putString("list_url", singerItem.getUrl());
				musicListFragment.setArguments(bundle);
				transaction.add(R.id.main_tab_ll, musicListFragment);
				transaction.hide(this).show(musicListFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		}else {
			// When offline, a tap on any row only shows a toast.
			showToast(getString(R.string.pull_to_refresh_fail));
		}
	}
	
	

}
