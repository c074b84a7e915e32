/*
 * Base activity that registers itself with the application and turns the options menu into a
 * full-screen exit popup. Opening the menu shows or hides the popup. Its exit button starts a
 * chain through ExitClickListener, ExitThread and ExitHandler. Each of these reaches back into
 * this activity's package-visible fields: exitPopup, loadingLayout, loadingAnimation, handler and
 * app. showExitMenu builds a new popup on each call and reassigns those view fields, so the chain
 * always works on the popup shown most recently.
 */
package com.pelsalor.android.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.util.ToastUtil;

public class BaseActivity extends FragmentActivity {

	public static void showToast(String toastStr, Context context) {
		ToastUtil.show(context, toastStr, 1000);
	}

	MyApplication app;
	PopupWindow exitPopup;
	LinearLayout loadingLayout;
	AnimationDrawable loadingAnimation;
	
	/**
	 * Created while the activity is constructed, which happens on the main thread. ExitHandler
	 * therefore handles ExitThread's message on the UI thread, where the popup views may be
	 * changed.
	 */
	Handler handler = new ExitHandler(this);
	
	private void showExitMenu() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View menuView = layoutInflater
				.inflate(R.layout.exit_menu, null);
		LinearLayout exitBtn = (LinearLayout) menuView
				.findViewById(R.id.exit_btn);
		loadingLayout = (LinearLayout) menuView.findViewById(R.id.exit_loading_ll);
		ImageView loading = (ImageView)menuView.findViewById(R.id.exit_loading_gif);
		loading.setBackgroundResource(R.anim.loading);
		loadingAnimation = (AnimationDrawable) loading.getBackground();
		FrameLayout closePopup = (FrameLayout) menuView
				.findViewById(R.id.exit_fl);
		exitBtn.setOnClickListener(new ExitClickListener(this));
		closePopup.setOnClickListener(new CloseClickListener(this));
		// The popup is full-screen so it covers the window. Tapping the exit_fl frame dismisses it
		// through CloseClickListener.
		exitPopup = new PopupWindow(menuView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		exitPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.smooth_color)));
		exitPopup.showAtLocation(getWindow().getDecorView(),Gravity.NO_GRAVITY, 0, 0);
		exitPopup.setAnimationStyle(R.style.AnimationFade);
		exitPopup.setFocusable(true);
		exitPopup.setTouchable(true); 
		exitPopup.setOutsideTouchable(true);
		menuView.setFocusableInTouchMode(true);
		// update() applies the focus and touch settings made after showAtLocation to the popup
		// that is already showing.
		exitPopup.update();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app=(MyApplication)getApplication();
		app.activities.add(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one item so the menu is not empty. onMenuOpened below then turns each menu opening
		// into a toggle of the exit popup.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		
		if (this.exitPopup != null) {
			if (this.exitPopup.isShowing()) {
				this.exitPopup.dismiss();
			}
			else{
				showExitMenu();
			}
		}
		else{
			showExitMenu();
		}
		return false;// 返回为true 则显示系统menu
	}

}
