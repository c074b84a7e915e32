/*
 * Opens LoginActivity from MineFragment's activity when the sign-in view is clicked, replacing the
 * default transition with a slide-in from below and a fade-out.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;
import android.view.View;

import com.pelsalor.android.R;
import com.pelsalor.android.activity.LoginActivity;

final class MineLoginClickListener
  implements View.OnClickListener
{
  final MineFragment mineFragment;
  
  MineLoginClickListener(MineFragment mineFragment)
  {
    this.mineFragment = mineFragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.mineFragment.activity, LoginActivity.class);
    this.mineFragment.activity.startActivity(intent);
    // This has to come right after startActivity to apply to that launch.
    this.mineFragment.activity.overridePendingTransition(R.anim.slide_below_in, R.anim.alpha_out);
  }
}
