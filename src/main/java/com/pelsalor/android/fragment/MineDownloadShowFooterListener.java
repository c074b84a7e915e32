/*
 * Animation listener for the footer's slide-in. Only onAnimationEnd acts: it sets
 * fragment.footerLayout to VISIBLE.
 */
package com.pelsalor.android.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the edit footer visible only once its slide-in animation has finished.
 */
final class MineDownloadShowFooterListener implements Animation.AnimationListener {
    final MineDownloadFragment fragment;

    MineDownloadShowFooterListener(MineDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Start and repeat do nothing, so the footer stays hidden while it slides in.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
