/*
 * Turns the codes posted by the download thread into notification changes, handled on the thread
 * that built the handler. Code 0 shows a fresh 0% progress notification and code 5 updates it with
 * the percentage in arg1. Code 1 clears it, broadcasts an update and reports finish. Code 2 clears
 * both notifications and reports an error. Progress uses id 0, and the summary posted by
 * showNotification uses id 1.
 */
package com.pelsalor.android.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.pelsalor.android.MainActivity;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;

final class DownloadHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// A new notification titled with the song being downloaded is built for every message, but
		// it is posted only for codes 0 and 5.
		Notification n = new Notification(android.R.drawable.stat_sys_download,
				service.currentName + "", 0);
		n.flags = Notification.FLAG_NO_CLEAR;

		n.contentView = new RemoteViews(service.getApplication()
				.getPackageName(), R.layout.notiitem);
		n.contentIntent = PendingIntent.getActivity(service, 0, new Intent(
				service, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		n.contentView.setTextViewText(R.id.tv1, service.currentName);
		
		switch (msg.what) {
		case 0:
			// Clears any earlier progress and summary notifications before the new download
			// starts.
			MyApplication.notificationManager.cancel(0);
			MyApplication.notificationManager.cancel(1);
			
			n.contentView.setTextViewText(R.id.precences, "0%");
			n.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);

			MyApplication.notificationManager.notify(0, n);
			break;
		case 1:
			MyApplication.notificationManager.cancel(0);
			service.sendBroadcast(new Intent("com.pelsalor.android.download_update"));
			if (service.listener != null) {
				service.listener.onDownloadStatus("finish");
			}
			// With nothing left queued, this posts the done notification with an empty name under
			// id 1.
			if (service.queue.size() == 0) {
				service.showNotification("");
			}

			break;
		case 2:
			MyApplication.notificationManager.cancel(0);
			MyApplication.notificationManager.cancel(1);
			if (service.listener != null) {
				service.listener.onDownloadStatus("error");
			}
			// The error summary carries the failed song's name.
			service.showNotification(service.currentName + "");
			break;

		case 5:
			
			// Example: an arg1 of 35 shows 35% and fills the bar to 35 of 100.
			n.contentView.setTextViewText(R.id.precences, msg.arg1 + "%");
			n.contentView.setProgressBar(R.id.progressBar1, 100, msg.arg1, false);
			
			MyApplication.notificationManager.notify(0, n);
			break;
		default:

			break;
		}

	}

	final DownloadService service;

	DownloadHandler(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}
}
