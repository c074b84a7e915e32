package com.pelsalor.android.fragment;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final MineCollectFragment fragment;

    LoadMoreScrollListener(MineCollectFragment fragment) {
        this.fragment = fragment;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Fires when scrolling comes to rest (state 0, idle), not on every frame, with the last item
     * visible: a count of 20 means position 19. Each trigger advances page by one.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view.getCount() - 1) && (this.fragment.hasMore)) {
            this.fragment.page++;
            this.fragment.loadSongs();
        }
    }
}
