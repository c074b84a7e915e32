/*
 * A callback that reports a tapped ad by its index.
 */
package com.pelsalor.android.customview;

public interface OnAdClickListener 
{
	/**
	 * Called with the index of the ad that was tapped.
	 */
	public void onAdClicked(int position);
}
