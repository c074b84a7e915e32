/*
 * Click listener for the delete popup's file row. It flips the check box given at construction and
 * stores the fragment without reading from it.
 */
package com.pelsalor.android.fragment;

import android.view.View;
import android.widget.CheckBox;

/**
 * The "also delete the file" row of the delete popup: a tap anywhere on it toggles its check box.
 */
final class MineDownloadDeleteFileClickListener implements View.OnClickListener {
	final MineDownloadFragment fragment;
	private final CheckBox deleteFileCheck;

	MineDownloadDeleteFileClickListener(MineDownloadFragment fragment, CheckBox deleteFileCheck) {
		this.fragment = fragment;
		this.deleteFileCheck = deleteFileCheck;
	}

	@Override
	public final void onClick(View view) {
		// setChecked fires the box's change listener when the state changes, just like a tap on
		// the box itself.
		deleteFileCheck.setChecked(!deleteFileCheck.isChecked());
	}
}
