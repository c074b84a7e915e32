package com.pelsalor.android.listener;

import com.pelsalor.android.domain.RecommendAlbumDomain;

/**
 * Callbacks for opening and playing a RecommendAlbumDomain.
 */
public interface ContentListener {

	public void onAlbumSelected(RecommendAlbumDomain album);
	
	public void onAlbumPlayed(RecommendAlbumDomain album);
	
}
