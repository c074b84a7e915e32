/*
 * Dismisses the owning PlayFooterFragment's playlist popup on any click, just as
 * CloseDialogClickListener does.
 */
package com.pelsalor.android.fragment;

import android.view.View;

/**
 * 关闭对话框的监听
 */
final class CancelDialogClickListener implements View.OnClickListener {

	CancelDialogClickListener(PlayFooterFragment footerFragment) {
		this.fragment = footerFragment;
	}

	final PlayFooterFragment fragment;
	public final void onClick(View view) {
		fragment.playListPopup.dismiss();
	}
}
