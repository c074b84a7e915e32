/*
 * Callbacks for selecting or playing a HotAlbum that is shown as a chart.
 */
package com.pelsalor.android.listener;

import com.pelsalor.android.domain.HotAlbum;

public interface TrackListener {
	
	public void onChartSelected(HotAlbum chart);
	
	public void onChartPlayed(HotAlbum chart);
	
}
