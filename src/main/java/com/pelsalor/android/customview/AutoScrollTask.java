/*
 * Timer task that posts message 1 to the gallery's handler, moving each tick off the timer thread.
 */
package com.pelsalor.android.customview;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask {
	final MyAdGallery gallery;

	AutoScrollTask(MyAdGallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public final void run() {
		gallery.handler.sendMessage(gallery.handler.obtainMessage(1));
	}
}
