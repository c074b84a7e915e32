/*
 * Turns the download thread's messages into user feedback. 1 names the saved file and starts the
 * install, 2 shows the failure text, and any other value is ignored.
 */
package com.pelsalor.android.service;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.util.FileUtils;

/**
 * Tells the user how the update download ended; a saved package is offered for install.
 */
final class UpdateHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// filePath was set before message 1 was sent, so it names the file just saved.
			service.showNotification(FileUtils.getFileName(service.filePath));
			service.installApk();
			break;
		case 2:
			service.showNotification("更新包下载失败");
			break;
		default:
			break;
		}
	}

	final VersionUpdatedService service;

	UpdateHandler(VersionUpdatedService versionupdatedservice) {
		super();
		service = versionupdatedservice;
	}
}
