/*
 * Animation listener for the footer's slide-out. Only onAnimationEnd acts: it sets
 * fragment.footerLayout to GONE.
 */
package com.pelsalor.android.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the edit footer GONE only after its slide-out animation has finished playing.
 */
final class MineDownloadHideFooterListener implements Animation.AnimationListener {
    final MineDownloadFragment fragment;

    MineDownloadHideFooterListener(MineDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.footerLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Start and repeat are left empty, so the footer stays visible for the whole animation.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
