/*
 * Handles main-thread messages for MusicFragment. A 192 message shows the loading layout and
 * starts its animation. A 128 message carrying the response text hides that layout, parses the
 * text into singer categories, shows them with a count footer and records each category's title
 * and URL in groupDao. Any exception in the 128 path is printed and stops the steps after it.
 */
package com.pelsalor.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.adapter.SingerGroupAdapter;
import com.pelsalor.android.domain.CategoryResponse;
import com.pelsalor.android.domain.SingerItem;
import com.pelsalor.android.parser.ApiParser;

import java.util.Iterator;

final class MusicFragmentHandler
  extends Handler
{
  final MusicFragment musicFragment;
  
  MusicFragmentHandler(MusicFragment paramMusicFragment)
  {
    this.musicFragment = paramMusicFragment;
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
        // Loading is hidden before parsing, so it stops even when parsing throws.
        this.musicFragment.loadingLayout.setVisibility(View.GONE);
        this.musicFragment.loadingAnim.stop();
        String str = (String)paramMessage.obj;
        CategoryResponse localCategoryResponse = new ApiParser(this.musicFragment.activity).parseCategoryResponse(str);
        this.musicFragment.groups = localCategoryResponse.getCategories();
        // With 12 groups the footer shows "12" followed by the fixed suffix.
        this.musicFragment.countText.setText(new StringBuilder(String.valueOf(this.musicFragment.groups.size())).append("组分类").toString());
        this.musicFragment.adapter = new SingerGroupAdapter(this.musicFragment.groups, this.musicFragment.activity);
        this.musicFragment.listView.setAdapter(this.musicFragment.adapter);
        Iterator localIterator = this.musicFragment.groups.iterator();
        while (localIterator.hasNext())
        {
          SingerItem localSingerItem = (SingerItem)localIterator.next();
          // store each group only once
          if (this.musicFragment.groupDao.findByTitle(localSingerItem.getTitle()).size() == 0) {
            this.musicFragment.groupDao.add(localSingerItem.getTitle(), localSingerItem.getUrl());
          }
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      break;
    // loading has started
    case 192: 
      this.musicFragment.loadingLayout.setVisibility(View.VISIBLE);
      this.musicFragment.loadingAnim.start();
      break;
    default: 
      break;
    }
  }
}
