/*
 * Callbacks a list uses when a promoted MusicAlbumDomain is selected or played.
 */
package com.pelsalor.android.listener;

import com.pelsalor.android.domain.MusicAlbumDomain;

public interface AlbumActionListener {

	public void onPromoSelected(MusicAlbumDomain promoAlbum);
	
	public void onPromoPlayed(MusicAlbumDomain promoAlbum);
	
}
