/*
 * Animation listener for the edit footer's slide-in. Only the end callback does work, and it needs
 * fragment.footerLayout to be assigned before the animation finishes.
 */
package com.pelsalor.android.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the edit-mode footer visible once its slide-in animation finishes.
 */
final class CollectShowFooterListener implements Animation.AnimationListener{
	final CollectFragment fragment;

	CollectShowFooterListener(CollectFragment fragment) {
		this.fragment = fragment;
	}


	/**
	 * Start and repeat are deliberately empty; visibility changes only at the end.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}
	

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
 
	@Override
	public void onAnimationEnd(Animation animation) {
		// The footer becomes visible only after slide-in, so it is never left visible mid-slide.
		fragment.footerLayout.setVisibility(View.VISIBLE);
	}
}
