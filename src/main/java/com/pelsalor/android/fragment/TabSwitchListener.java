/*
 * Hides all four of MainTabFragment's tab fragments and shows the one at position in a single
 * transaction; a position outside 0–3 throws.
 */
package com.pelsalor.android.fragment;

/**
 * 切换标签监听器
 */
final class TabSwitchListener implements TabSelectListener {

	@Override
	public final void onTabSelected(int position) {
		MainTabFragment.activity
				.getSupportFragmentManager()
				.beginTransaction()
				.hide(MainTabFragment.tabFragments[0])
				.hide(MainTabFragment.tabFragments[1])
				.hide(MainTabFragment.tabFragments[2])
				.hide(MainTabFragment.tabFragments[3])
				.show(MainTabFragment.tabFragments[position]).commit();
	}
}
