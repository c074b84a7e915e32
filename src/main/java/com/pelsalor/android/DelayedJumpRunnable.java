/*
 * Sleeps on its own thread for the given milliseconds, then sends message 11 to the splash
 * handler, which opens MainActivity.
 */
package com.pelsalor.android;

final class DelayedJumpRunnable implements Runnable {
	
	final SplashActivity activity;
	
	private final long time;
	
	DelayedJumpRunnable(final SplashActivity activity, final long time) {
		this.activity = activity;
		this.time = time;
	}

	@Override
	public final void run() {
		
		try {
			// The sleep runs on the thread that runs this, so it never blocks the main thread. An
			// interrupt only cuts the wait short; the message is still sent.
			Thread.sleep(time);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
		
		activity.handler.sendEmptyMessage(11);
	}
}
