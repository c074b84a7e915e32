package com.pelsalor.android.listener;

import com.pelsalor.android.domain.MusicDomain;

public interface RadioListener {

	public void onRadioSelected(MusicDomain podcast);
	
	public void onRadioRemoved(MusicDomain podcast);
	
	public void onRadioPlayed(MusicDomain podcast);
	
}
