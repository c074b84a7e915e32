/*
 * Declares a single callback method through which implementers receive a status string.
 */
package com.pelsalor.android.listener;

public interface DownloadStatusListener {

	public void onDownloadStatus(String status);
	
}
