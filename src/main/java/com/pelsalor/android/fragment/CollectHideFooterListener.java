/*
 * An animation listener for the footer's exit. Only the end matters: the footer is removed from
 * layout and the download-all bar is shown again.
 */
package com.pelsalor.android.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the footer when slide-out ends and restores the download-all bar that edit mode hid.
 */
final class CollectHideFooterListener implements Animation.AnimationListener{
	final CollectFragment fragment;

	CollectHideFooterListener(CollectFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onAnimationStart(Animation animation) {
	}
	

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
 
	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the footer stops taking space once the slide finishes.
		fragment.footerLayout.setVisibility(View.GONE);
		// Runs even for an empty collection, so the bar reappears after leaving edit mode.
		fragment.allDownloadLayout.setVisibility(View.VISIBLE);
	}
}
