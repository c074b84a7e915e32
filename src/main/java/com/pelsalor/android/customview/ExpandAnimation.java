package com.pelsalor.android.customview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class ExpandAnimation extends Animation {

	/**
	 * Expand (0) or collapse (any other value) mode.
	 */
    private final int mode;

    /**
     * References to views to expand/collapse.
     */
    private View view;
    /**
     * View height measured when instance created. Used to determine the height when expanding/collapsing.
     */
    private int measuredHeight;
    /**
     * Layout params of the view to expand/collapse. Height is adjusted based on animation state.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * @param view  view to expand/collapse.
     * @param mode  0 to expand, otherwise collapse
     */
    public ExpandAnimation(final View view, final int mode) {
        super();
        this.view = view;
        // The height is read once, so the view must already be measured. With a height of 0 the
        // margin never moves.
        this.measuredHeight = this.view.getMeasuredHeight();
        // The cast requires LinearLayout params, so the view must sit in a LinearLayout.
        this.layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        this.mode = mode;
        if (this.mode == 0) {
            // Expanding starts fully hidden: a negative bottom margin equal to the height pulls
            // the content below up over the view.
            layoutParams.bottomMargin = - measuredHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        // The view is visible in both modes so that a collapse can be seen; collapsing sets GONE
        // only at the end.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void applyTransformation(final float percentageComplete, final Transformation transformation) {
        super.applyTransformation(percentageComplete, transformation);
        if (percentageComplete < 1) {
            if (mode == 0) {
                // With a height of 200 at 0.25, expanding gives -200 + 50 = -150 and collapsing
                // gives -50.
                layoutParams.bottomMargin = - measuredHeight + (int) (measuredHeight * percentageComplete);
            } else {
                layoutParams.bottomMargin = - (int) (measuredHeight * percentageComplete);
            }
            view.requestLayout(); // Trigger a redraw.
        } else {
            // Set the final state of the view.
            if(mode == 0) {
                layoutParams.bottomMargin = 0;
                view.requestLayout();
            } else {
                layoutParams.bottomMargin = -measuredHeight;
                view.setVisibility(View.GONE);
                view.requestLayout();
            }
        }
    }
}
