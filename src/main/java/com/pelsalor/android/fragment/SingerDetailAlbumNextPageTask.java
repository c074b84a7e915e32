/*
 * Runnable for the album list footer. resetAlbumMode is called on the owner before the page moves,
 * and the footer refresh ends after loadSongs returns.
 */
package com.pelsalor.android.fragment;

/**
 * 加载下一页歌曲并结束专辑列表的底部刷新
 */
final class SingerDetailAlbumNextPageTask implements Runnable {
    /**
     * Advances albumPage before loadSongs() is called, and always ends the footer refresh
     * afterwards.
     */
    final SingerDetailFragment owner;

    SingerDetailAlbumNextPageTask(SingerDetailFragment albumFragment) {
        this.owner = albumFragment;
    }

    public final void run() {
        SingerDetailFragment.resetAlbumMode(owner);
        // Example: albumPage 1 becomes 2 before loadSongs runs. Nothing here checks an upper
        // bound.
        owner.albumPage = owner.albumPage + 1;
        owner.loadSongs();
        owner.albumRefreshView.onFooterRefreshComplete();
    }
}
