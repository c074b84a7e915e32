/*
 * Main-thread side of MusicListFragment's fetch. A 192 message shows the loading layout and
 * animation. A 128 message with the response text hides them, parses the text into a SingerMenu,
 * stores its singers in items, sets the footer count and installs a new SingerAdapter.
 */
package com.pelsalor.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.adapter.SingerAdapter;
import com.pelsalor.android.domain.SingerMenu;
import com.pelsalor.android.parser.ApiParser;

final class MusicListHandler
  extends Handler
{
  final MusicListFragment musicListFragment;
  
  MusicListHandler(MusicListFragment paramMusicListFragment)
  {
    this.musicListFragment = paramMusicListFragment;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    // response text has arrived
    case 128: 
      try
      {
        // Loading is hidden first, so a parse failure still leaves the animation stopped, with the
        // exception only printed.
        this.musicListFragment.loadingLayout.setVisibility(View.GONE);
        this.musicListFragment.loadingAnimation.stop();
        String str = (String)paramMessage.obj;
        SingerMenu localSingerMenu = new ApiParser(this.musicListFragment.activity).parseSingerMenu(str);
        // items is set before the adapter, so the bounds check in onItemClick matches the rows
        // being shown.
        this.musicListFragment.items = localSingerMenu.getSingers();
        this.musicListFragment.countText.setText(new StringBuilder(String.valueOf(this.musicListFragment.items.size())).append("组分类").toString());
        this.musicListFragment.adapter = new SingerAdapter(this.musicListFragment.items, this.musicListFragment.activity);
        this.musicListFragment.listView.setAdapter(this.musicListFragment.adapter);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      break;
    // loading has started
    case 192: 
      this.musicListFragment.loadingLayout.setVisibility(View.VISIBLE);
      this.musicListFragment.loadingAnimation.start();
      break;
    default: 
      break;
    }
  }
}
