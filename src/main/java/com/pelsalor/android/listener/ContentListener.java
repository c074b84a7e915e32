package com.pelsalor.android.listener;

import com.pelsalor.android.domain.RecommendAlbumDomain;

/**
 * Callbacks for adding and removing a RecommendAlbumDomain.
 */
public interface ContentListener {

	public void onAlbumSelected(RecommendAlbumDomain album);
	
	public void onAlbumRemoved(RecommendAlbumDomain album);
	
}
