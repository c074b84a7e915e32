/*
 * Header-side counterpart of SingerDetailAlbumNextPageTask, acting on the same albumRefreshView.
 */
package com.pelsalor.android.fragment;

/**
 * 结束专辑列表的头部刷新
 */
final class SingerDetailAlbumRefreshDoneTask implements Runnable {
    final SingerDetailFragment owner;

    SingerDetailAlbumRefreshDoneTask(SingerDetailFragment albumFragment) {
        this.owner = albumFragment;
    }

    /**
     * Only ends the album list's header refresh and starts nothing.
     */
    public final void run() {
        owner.albumRefreshView.onHeaderRefreshComplete();
    }
}
