/*
 * Shows the singers of one list whose title and URL come from the fragment arguments.
 * onActivityCreated wires the views and starts a TextFetchTask on a new thread. Its results come
 * back through MusicListHandler, which fills items, adapter and the count footer, while
 * MusicListScrollListener toggles MyApplication.enabled and refreshes the adapter when scrolling
 * stops. Clicks open a search, go back, go home or open a singer's details; both openings add the
 * new fragment over main_tab_ll, hide this one and record the step on the back stack.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.adapter.SingerAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.domain.Singer;
import com.pelsalor.android.download.TextFetchTask;

import java.util.List;

public final class MusicListFragment
  extends ShareFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * These fields are package-private so MusicListHandler and MusicListScrollListener can reach
   * them; items and adapter stay null until the first response is parsed.
   */
  FragmentActivity activity;
  SingerAdapter adapter;
  TextView countText;
  private View footerView;
  Handler handler = new MusicListHandler(this);
  List items;
  AnimationDrawable loadingAnimation;
  LinearLayout loadingLayout;
  ListView listView;
  private String listTitle;
  private String listUrl;
  private ImageButton returnButton;
  private ImageButton homeButton;
  private TextView searchText;
  private TextView titleView;
  private LinearLayout searchLayout;
  private View view;
  
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.fragment_music_list, paramViewGroup, false);
  }
  
  @Override
  public final void onActivityCreated(Bundle paramBundle)
  {
    // The arguments must be set and hold list_title and list_url; without a bundle this call
    // throws.
    Bundle localBundle = getArguments();
    this.listTitle = localBundle.getString("list_title");
    this.listUrl = localBundle.getString("list_url");
    this.activity = getActivity();
    this.view = getView();
    this.listView = ((ListView)this.view.findViewById(R.id.fragment_music_list_listview));
    this.searchText = ((TextView)this.view.findViewById(R.id.search_layout_text));
    this.footerView = this.activity.getLayoutInflater().inflate(R.layout.mine_list_bottom_count, null);
    this.countText = ((TextView)this.footerView.findViewById(R.id.mine_music_count));
    this.titleView = ((TextView)this.view.findViewById(R.id.mine_title_txt));
    this.searchLayout = ((LinearLayout)this.view.findViewById(R.id.home_edit_ll));
    this.returnButton = ((ImageButton)this.view.findViewById(R.id.mine_return_btn));
    this.homeButton = ((ImageButton)this.view.findViewById(R.id.mine_home_btn));
    this.searchText.setHint("搜索歌手");
    // The footer holds countText, which MusicListHandler fills once the list loads.
    this.listView.addFooterView(this.footerView);
    this.titleView.setText(this.listTitle);
    this.searchLayout.setOnClickListener(this);
    this.returnButton.setOnClickListener(this);
    this.homeButton.setOnClickListener(this);
    this.listView.setOnItemClickListener(this);
    this.listView.setOnScrollListener(new MusicListScrollListener(this));
    this.loadingLayout = ((LinearLayout)this.view.findViewById(R.id.home_date_loading));
    ImageView localImageView = (ImageView)this.view.findViewById(R.id.loading_gif);
    // The loading drawable is set as the background and read back as an AnimationDrawable, so the
    // handler can start and stop it.
    localImageView.setBackgroundResource(R.anim.loading);
    this.loadingAnimation = ((AnimationDrawable)localImageView.getBackground());
    // The fetch runs off the main thread and reports to handler, so its UI changes happen in
    // MusicListHandler.
    TextFetchTask localTextFetchTask = new TextFetchTask(this.listUrl, this.handler);
    new Thread(localTextFetchTask).start();
    super.onActivityCreated(paramBundle);
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // A transaction is begun on every click, including ids that no case handles, where it is never
    // committed.
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    switch (paramView.getId())
    {
    case R.id.home_edit_ll: 
      SearchFragment localSearchFragment = new SearchFragment();
      Bundle localBundle = new Bundle();
      localBundle.putString("search_type", "1");
      localSearchFragment.setArguments(localBundle);
      transaction.add(R.id.main_tab_ll, localSearchFragment);
      // The hidden fragment stays in the manager, so going back shows it again with its list
      // intact.
      transaction.hide(this).show(localSearchFragment);
      transaction.addToBackStack(null);
      transaction.commit();
      break;
    case R.id.mine_return_btn: 
      // The removal is committed together with one back-stack pop, which returns to the screen
      // that opened this one.
      transaction.remove(this);
      getFragmentManager().popBackStack();
      transaction.commit();
      break;
    case R.id.mine_home_btn: 
      transaction.remove(this);
      // popBackStack() is called i times in total: i - 1 in the loop plus one after it. With i = 3 that is
      // three calls, and with i of 0 or 1 it is still one.
      int i = getFragmentManager().getBackStackEntryCount();
      // pop every entry of the back stack
      for (int j = 1; j < i; j++) {
        getFragmentManager().popBackStack();
      }
      getFragmentManager().popBackStack();
      transaction.commit();
      MainTabFragment.initTabs();
      break;
    default: 
      break;
    }
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Without a network no detail screen opens; only a toast is shown.
    if (isNetworkAvailable())
    {
      // the footer row lies past the last item
      if (paramInt < this.items.size())
      {
        // paramInt is the row position, and the footer is the only added row and comes last, so it
        // indexes items directly: with 5 singers, positions 0 to 4 map to items and 5 is the
        // footer.
        Singer localSinger = (Singer)this.items.get(paramInt);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        SingerDetailFragment localSingerDetailFragment = new SingerDetailFragment();
        Bundle localBundle = new Bundle();
        localBundle.putString("singer_id", localSinger.getSingerId());
        localSingerDetailFragment.setArguments(localBundle);
        transaction.add(R.id.main_tab_ll, localSingerDetailFragment);
        transaction.hide(this).show(localSingerDetailFragment);
        transaction.addToBackStack(null);
        transaction.commit();
      }
    }
    else
    {
      showToast(getString(R.string.pull_to_refresh_fail));
    }
  }
}
