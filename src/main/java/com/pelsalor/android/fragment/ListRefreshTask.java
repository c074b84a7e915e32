/*
 * Ends the header pull-to-refresh of a SingerDetailFragment's song list without reloading
 * anything.
 */
package com.pelsalor.android.fragment;

/**
 * 结束歌曲列表的头部刷新
 */
final class ListRefreshTask implements Runnable {
    public final void run() {
        owner.songRefreshView.onHeaderRefreshComplete();
    }

    final SingerDetailFragment owner;

    ListRefreshTask(SingerDetailFragment fragment) {
        this.owner = fragment;
    }
}
