/*
 * Callbacks for sharing, favoring or downloading one MusicDomain item, each passed that item.
 */
package com.pelsalor.android.listener;

import com.pelsalor.android.domain.MusicDomain;

public interface RadioListener {

	public void onRadioShared(MusicDomain podcast);
	
	public void onRadioFavored(MusicDomain podcast);
	
	public void onRadioDownloaded(MusicDomain podcast);
	
}
