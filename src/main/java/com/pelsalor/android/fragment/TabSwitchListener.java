package com.pelsalor.android.fragment;

/**
 * 切换标签监听器
 */
final class TabSwitchListener implements TabSelectListener {

	@Override
	public final void onTabSelected(int position) {
		// position must be a valid index into tabFragments, and entries 0 to 3 must all exist.
		MainTabFragment.activity3
				.c()
				.a()
				.b(MainTabFragment.tabFragments[0])
				.b(MainTabFragment.tabFragments[1])
				.b(MainTabFragment.tabFragments[2])
				.b(MainTabFragment.tabFragments[3])
				.c(MainTabFragment.tabFragments[position]).b();
	}
}
