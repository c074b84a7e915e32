/*
 * List adapter wrapper that adds expandable detail sections to rows from the wrapped adapter.
 * getView shows or collapses each row's expandable view from the expandedPositions bit set and
 * gives the row's expand button an ExpandClickListener. saveState and restoreState carry
 * expandedPosition and that bit set across instance-state saves. Subclasses locate the button and
 * the expandable view inside a row.
 */
package com.pelsalor.android.customview;

import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.pelsalor.android.R;

import java.util.BitSet;

public abstract class AbstractExpandableListAdapter extends ListAdapterWrapper {

	ImageButton expandButton;
	View expandedView = null;
	/**
	 * A value of -1 means no row is tracked as the current expanded one.
	 */
	int expandedPosition = -1;
	int animationDuration = 330;
	BitSet expandedPositions = new BitSet();

	/**
	 * Measured height of each position's expandable view, cached the first time that position is
	 * displayed. A get default of -1 marks a position not yet measured.
	 */
	private final SparseIntArray itemHeights = new SparseIntArray(10);

	public AbstractExpandableListAdapter(ListAdapter wrapped) {
		super(wrapped);
	}

	// Runs the expand/collapse animation on the given view
	static void startExpandAnimation(AbstractExpandableListAdapter adapter, View view, int type) {
		Animation animation = new ExpandAnimation(view, type);
		// animationDuration defaults to 330, and setDuration takes milliseconds.
		animation.setDuration(adapter.animationDuration);
		view.startAnimation(animation);
	}

	public final Parcelable saveState(Parcelable inState) {
		ExpandableListSavedState expState = new ExpandableListSavedState( inState);
		expState.position = expandedPosition;
		expState.positions = expandedPositions;
		return expState;
	}

	public abstract View findExpandButton(View view);
	
	public abstract View findExpandableView(View view);
	
	public final void restoreState(ExpandableListSavedState state) {
		expandedPosition = state.position;
		expandedPositions = state.positions;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = wrapped.getView(position, convertView, parent);
		ImageButton expandBtn = (ImageButton) findExpandButton(row);
		final View expandable = findExpandableView(row);
		expandable.measure(row.getWidth(),row.getHeight());
		expandBtn.setImageResource(R.drawable.mine_more_normal);
		// Rows are recycled. If the tracked button and view now belong to a different position,
		// they are dropped so they are no longer treated as the expanded row.
		if((expandBtn == expandButton) && (expandable == expandedView) && (position!=expandedPosition)){
			expandedView = null;
			expandButton = null;
		}
		if (position == expandedPosition) {
			expandedView = expandable;
			expandButton = expandBtn;
		}		
		if (itemHeights.get(position, -1) == -1) {
			itemHeights.put(position, expandable.getMeasuredHeight());
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) expandable.getLayoutParams();
		if (expandedPositions.get(position)) {
			expandable.setVisibility(View.VISIBLE);
			params.bottomMargin = 0;
		} 
		else {
			expandable.setVisibility(View.GONE);
			// A negative bottom margin equal to the cached height pulls the following content up
			// over the hidden section. For a cached height of 120 the margin becomes -120.
			params.bottomMargin = 0 - itemHeights.get(position);
		}
		expandBtn.setOnClickListener(new ExpandClickListener(this, expandable, expandBtn,position));
		return row;
	}
}
