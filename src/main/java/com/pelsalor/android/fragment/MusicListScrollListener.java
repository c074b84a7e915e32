package com.pelsalor.android.fragment;

import android.widget.AbsListView;

import com.pelsalor.android.MyApplication;

/**
 * Keeps MyApplication.enabled false while the list moves and true once it is idle.
 */
final class MusicListScrollListener
  implements AbsListView.OnScrollListener
{
  final MusicListFragment musicListFragment;
  
  MusicListScrollListener(MusicListFragment paramMusicListFragment)
  {
    this.musicListFragment = paramMusicListFragment;
  }
  
  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    switch (paramInt)
    {
    // idle
    case 0: 
      // The flag is set before notifyDataSetChanged so the rebound rows see it as true. The
      // adapter stays null until the first reply arrives.
      MyApplication.enabled = true;
      if (this.musicListFragment.adapter != null) {
        this.musicListFragment.adapter.notifyDataSetChanged();
      }
      break;
    // touch scrolling
    case 1: 
      MyApplication.enabled = false;
      break;
    // flinging
    case 2: 
      MyApplication.enabled = false;
      break;
    default: 
      break;
    }
  }
}
