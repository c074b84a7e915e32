/*
 * Pager pages are the given views themselves, so the view is also the key that identifies its
 * page.
 */
package com.pelsalor.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The player's swipe pages. Each page is one of the given views, added to the pager when shown
 * and removed when left.
 */
public final class PlayPagerAdapter extends PagerAdapter {

	private List<View> views;

	public PlayPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public final int getCount() {
		// The size is read on every call, so changes to the list show only after the pager is told
		// that the data changed.
		return views.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity is enough because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The same instance is added each time, so it must have been removed by destroyItem before
		// being shown again; a view can have only one parent.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
