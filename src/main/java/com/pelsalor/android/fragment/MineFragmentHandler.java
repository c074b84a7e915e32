package com.pelsalor.android.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.config.AppState;
import com.pelsalor.android.domain.UserHeader;
import com.pelsalor.android.parser.ApiParser;

/**
 * Handles replies for MineFragment on the thread whose Looper was current when it was built; only
 * what 128 does anything.
 */
final class MineFragmentHandler
  extends Handler
{
  final MineFragment mineFragment;
  
  MineFragmentHandler(MineFragment mineFragment)
  {
    this.mineFragment = mineFragment;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    // response text has arrived
    case 128: 
      try
      {
        String json = (String)msg.obj;
        new ApiParser(this.mineFragment.activity);
        UserHeader userHeader = ApiParser.parseUserHeader(json);
        // Only error code "0" updates the counts and the list; any other code leaves AppState as it
        // was. A null code throws and is caught below.
        if (userHeader.getError().equals("0"))
        {
          // Both counts are stored before refreshList so the refresh sees the new values.
          AppState.userSongCount = userHeader.getUser().getSongCount();
          AppState.userAlbumCount = userHeader.getUser().getAlbumCount();
          this.mineFragment.refreshList();
        }
      }
      catch (Exception e)
      {
        // A bad cast or parse failure is only logged, and the fragment is left unchanged.
        e.printStackTrace();
      }
      break;
    default: 
      break;
    }
  }
}
