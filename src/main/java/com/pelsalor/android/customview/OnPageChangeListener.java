package com.pelsalor.android.customview;

public interface OnPageChangeListener 
{
	/**
	 * Called with the number of the page now shown.
	 */
	public void onPageChanged(int pageNo);
}
