/*
 * Binds the expandable-list behavior of its base class to concrete row layouts by finding the
 * expand button and the expandable panel through fixed view ids.
 */
package com.pelsalor.android.customview;

import android.view.View;
import android.widget.ListAdapter;

import com.pelsalor.android.R;

public final class DefaultExpandableListAdapter extends AbstractExpandableListAdapter {
	
	/**
	 * Ids looked up in each row; rows lacking them give null from findViewById.
	 */
	private int mineMoreButtonId = R.id.mine_more_btn;
    private int songItemMoreId = R.id.song_item_more_ll;

    /**
     * @param wrapped Wrapped list adapter.
     */
    public DefaultExpandableListAdapter(final ListAdapter wrapped) {
        super(wrapped);
    }

    @Override
    public final View findExpandButton(final View row) {
    	return row.findViewById(mineMoreButtonId);
    }

    @Override
    public final View findExpandableView(final View row) {
    	return row.findViewById(songItemMoreId);
    }
}
