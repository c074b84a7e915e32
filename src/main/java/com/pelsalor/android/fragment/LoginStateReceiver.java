/*
 * Updates MineFragment's header when a login or logout broadcast arrives. On login it hides the
 * sign-in button and shows the stored user name, on logout it swaps them back, and in both cases
 * it then asks the fragment to refresh its list.
 */
package com.pelsalor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelsalor.android.MyApplication;

final class LoginStateReceiver
  extends BroadcastReceiver
{
  final MineFragment mineFragment;
  
  LoginStateReceiver(MineFragment mineFragment)
  {
    this.mineFragment = mineFragment;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // Both branches skip the view changes while either view is still null, but the refresh at the
    // end runs for any action, including ones neither branch matches.
    if (intent.getAction().equals("com.pelsalor.android.action_login"))
    {
      if ((this.mineFragment.nameText != null) && (this.mineFragment.signButton != null))
      {
        String name = MyApplication.prefs.getUserName();
        // "default" means nobody is logged in
        if (!name.equals("default"))
        {
          this.mineFragment.signButton.setVisibility(View.GONE);
          this.mineFragment.nameText.setVisibility(View.VISIBLE);
          this.mineFragment.nameText.setText(name);
        }
      }
    }
    else if ((intent.getAction().equals("com.pelsalor.android.action_login_exit")) && (this.mineFragment.nameText != null) && (this.mineFragment.signButton != null))
    {
      if (MyApplication.prefs.getUserName().equals("default"))
      {
        this.mineFragment.nameText.setVisibility(View.GONE);
        this.mineFragment.signButton.setVisibility(View.VISIBLE);
      }
    }
    this.mineFragment.refreshList();
  }
}
