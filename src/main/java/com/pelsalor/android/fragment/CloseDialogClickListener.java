/*
 * Dismisses the owning PlayFooterFragment's playlist popup on any click, exactly as
 * CancelDialogClickListener does.
 */
package com.pelsalor.android.fragment;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {

	CloseDialogClickListener(PlayFooterFragment footerFragment) {
		this.fragment = footerFragment;
	}

	final PlayFooterFragment fragment;
	public final void onClick(View view) {
		fragment.playListPopup.dismiss();
	}
}
