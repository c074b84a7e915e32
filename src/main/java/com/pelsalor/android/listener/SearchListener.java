package com.pelsalor.android.listener;

public interface SearchListener {

	public void onSearchSubmitted(String terms);
	
}
