/*
 * Handles each posted message, whatever its code, by advancing the gallery one step.
 */
package com.pelsalor.android.customview;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

final class GalleryHandler extends Handler {
	final MyAdGallery gallery;

	GalleryHandler(MyAdGallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		gallery.onScroll(null, null, 1, 0);// 触发onScroll
		// Simulates a right key press to move to the next item.
		gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}
}
