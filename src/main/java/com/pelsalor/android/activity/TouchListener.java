/*
 * Set as the touch listener of the play list page. Every touch event, whether down, move or up,
 * hides the activity's more menu and sets moreMenuEnabled back to true.
 */
package com.pelsalor.android.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the play list page closes the more menu. The touch still goes on to the list, so it
 * scrolls and its rows can be tapped.
 */
final class TouchListener implements View.OnTouchListener {
	final PlayActivity activity;

	TouchListener(PlayActivity playactivity) {
		activity = playactivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.hideMoreMenu();
		activity.moreMenuEnabled = true;
		return false;
	}
}
