/*
 * Click handler for the exit popup's backdrop frame; it dismisses the activity's popup only if it
 * is showing.
 */
package com.pelsalor.android.common;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {

	final BaseActivity activity;

	CloseClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.exitPopup.isShowing()) {
			activity.exitPopup.dismiss();
		}
	}

}
