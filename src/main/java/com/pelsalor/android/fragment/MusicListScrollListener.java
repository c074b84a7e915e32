/*
 * Tracks scrolling of MusicListFragment's list through the shared MyApplication.enabled flag:
 * false while the list is touched or flinging, and true once it is idle.
 */
package com.pelsalor.android.fragment;

import android.widget.AbsListView;

import com.pelsalor.android.MyApplication;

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
    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 
      // The flag is set before notifyDataSetChanged so the rebuilt rows see it as true; the null
      // check covers scrolling that starts before the first response has set an adapter.
      MyApplication.enabled = true;
      if (this.musicListFragment.adapter != null) {
        this.musicListFragment.adapter.notifyDataSetChanged();
      }
      break;
    // touch scrolling
    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: 
      MyApplication.enabled = false;
      break;
    // flinging
    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: 
      MyApplication.enabled = false;
      break;
    default: 
      break;
    }
  }
}
