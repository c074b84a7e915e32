package com.pelsalor.android.customview;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.pelsalor.android.R;

/**
 * Handler for click events on expand button.
 */
final class ExpandClickListener implements View.OnClickListener {

    final AbstractExpandableListAdapter adapter;
    private final View view;
    private final int position;
    private final ImageButton button;

    /**
     * Store reference to the row, the button and the adapter
     *
     * @param adapter  List adapter the button row belongs to.
     * @param view     Row containing the button.
     * @param button   Expand button.
     * @param position Row's position in the list.
     */
    ExpandClickListener(final AbstractExpandableListAdapter adapter, final View view, final ImageButton button,
    		int position) {
        this.position = position;
        this.adapter = adapter;
        this.view = view;
        this.button = button;
    }

    @Override
    public final void onClick(final View clickedView) {
        // A click during a running row animation is deferred: the row is toggled only after the
        // animation ends, so an expand and a collapse never overlap.
        Animation animation = view.getAnimation();
        if (animation != null && animation.hasStarted() && !animation.hasEnded()) {
            // Repeat the click once the running animation is complete
            animation.setAnimationListener(new AnimationEndListener(this, clickedView));
            return;
        }
        // The earlier animation has ended here, so it is cleared before a new one starts on this
        // row.
        view.setAnimation(null);
        // 0 expands the row, 1 collapses it.
        int mode = view.getVisibility() == View.VISIBLE ? 1 : 0;
        // Store whether row is expanded.
        if (mode == 0) {
        	button.setImageResource(R.drawable.mine_more_press);
        	adapter.expandedPositions.set(position, true);
        } else {
        	button.setImageResource(R.drawable.mine_more_normal);
        	adapter.expandedPositions.set(position, false);
        }
        
        // Only one row is expanded at a time: adapter.expandedPosition holds its position, or -1 when none
        // is expanded.
        if (mode == 0) {
            // Collapse the row currently expanded, if it is a different one.
            if (adapter.expandedPosition != -1 && adapter.expandedPosition != position) {
                // If the old row's view or button is not held, only its flag is cleared and no
                // collapse animation runs.
                if (adapter.expandedView != null && adapter.expandButton != null) {
                    AbstractExpandableListAdapter.startExpandAnimation(adapter, adapter.expandedView, 1);
                    adapter.expandButton.setImageResource(R.drawable.mine_more_normal);
                }
                adapter.expandedPositions.set(adapter.expandedPosition, false);
            }
            adapter.expandedView = view;
            adapter.expandButton = button;
            adapter.expandedPosition = position;
        } else if (adapter.expandedPosition == position) {
            // Clicking currently expanded item - about to collapse it.
            adapter.expandedPosition = -1;
        }
        // Trigger animation of row.
        AbstractExpandableListAdapter.startExpandAnimation(adapter, view, mode);
    }

}
