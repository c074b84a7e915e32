/*
 * Sets up the main tab screen once the activity exists. initTabs looks up the four tab fragments
 * by ID, hides them all and shows the home one. It then resets the indicator to tab 0 and attaches
 * a TabSwitchListener. Both fields are static, so initTabs always works on the activity seen last.
 */
package com.pelsalor.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsalor.android.R;
import com.pelsalor.android.common.ShareFragment;

public class MainTabFragment extends ShareFragment {

	/**
	 * Static, so initTabs can run without an instance, but only after onActivityCreated has set it.
	 */
	static FragmentActivity activity;
	
	/**
	 * Indexed like the indicator's tabs: 0 home, 1 music, 2 mine, 3 setting.
	 */
	static Fragment[] tabFragments;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.main_tab, container, false);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = this.getActivity();
		initTabs();
	}
	
	public static void initTabs() {
		tabFragments = new Fragment[4];
		tabFragments[0] = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
		tabFragments[1] = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_music);
		tabFragments[2] = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_mine);
		tabFragments[3] = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_setting);
		// Hiding all four and then showing 0 in one transaction leaves only home visible, whatever
		// state the fragments were in.
		activity.getSupportFragmentManager() 
		.beginTransaction()
		.hide(tabFragments[0])
		.hide(tabFragments[1])
		.hide(tabFragments[2])
		.hide(tabFragments[3])
		.show(tabFragments[0])
		.commit();
		FragmentIndicator indicator = (FragmentIndicator) activity
				.findViewById(R.id.indicator);
		// Called on the class, so it redraws the tabs of whichever indicator built them last.
		FragmentIndicator.selectTab(0);
		indicator.setTabListener(new TabSwitchListener());
	}

}
