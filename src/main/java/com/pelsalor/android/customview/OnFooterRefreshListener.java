/*
 * Single-method callback for a footer refresh, receiving the PullToRefreshView involved.
 */
package com.pelsalor.android.customview;

public interface OnFooterRefreshListener
{
	  public void onFooterRefresh(PullToRefreshView view);
}
