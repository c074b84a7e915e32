package com.pelsalor.android.listener;

public interface DownloadStatusListener {

	public void onSearchSubmitted(String terms);
	
}
