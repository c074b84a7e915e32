/*
 * Closes the fragment's current delete popup without deleting anything.
 */
package com.pelsalor.android.fragment;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final MineDownloadFragment fragment;

    DismissDialogListener(MineDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.popupWindow.dismiss();
    }
}
