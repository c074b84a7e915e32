/*
 * Feeds the gallery's adViews list to it as items, reporting a near-endless count once there are
 * enough views so scrolling wraps around.
 */
package com.pelsalor.android.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class AdGalleryAdapter extends BaseAdapter {
	final MyAdGallery gallery;

	AdGalleryAdapter(MyAdGallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public final int getCount() {
		return gallery.adViews.size() < 3 ? gallery.adViews.size() : Integer.MAX_VALUE;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// Positions wrap by modulo: with 4 views, position 9 shows view 9 % 4 = 1.
		return (View) gallery.adViews.get(position % gallery.adViews.size());
	}
}
