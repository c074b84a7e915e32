package com.pelsalor.android.service;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the reply to the favourites upload; the service's work is then done.
 */
final class SyncResultHandler extends Handler {
	private final SynchronousService service;

	SyncResultHandler(SynchronousService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.stopSelf();
	}
}
