/*
 * Single-method callback for a header refresh, receiving the PullToRefreshView involved.
 */
package com.pelsalor.android.customview;

public interface OnHeaderRefreshListener 
{
	 public void onHeaderRefresh(PullToRefreshView view);

}
