package com.pelsalor.android.customview;

import android.view.View;
import android.view.animation.Animation;

/**
 * Repeats the click on the clicked view once the running animation has ended.
 */
final class AnimationEndListener implements Animation.AnimationListener {

    /**
     * Expand click listener that created this.
     */
    final ExpandClickListener expandClickListener;
    /**
     * View that was clicked.
     */
    private final View view;

    /**
     * @param expandClickListener Expand click listener that created this.
     * @param view                Clicked view.
     */
    AnimationEndListener(final ExpandClickListener expandClickListener, final View view) {
        super();
        this.expandClickListener = expandClickListener;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Repeats the click through the view's click listener. setAnimationListener replaced any
        // earlier listener, so several clicks during one animation repeat only once.
        view.performClick(); // When animation is complete, perform click on view.
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        // no action
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // no action
    }
}
