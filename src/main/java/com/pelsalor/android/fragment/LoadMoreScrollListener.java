package com.pelsalor.android.fragment;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final MineCollectFragment fragment;

    LoadMoreScrollListener(MineCollectFragment paramMineCollectFragment) {
        this.fragment = paramMineCollectFragment;
    }

    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    /**
     * Fires when scrolling comes to rest (state 0, idle), not on every frame, with the last item
     * visible: a count of 20 means position 19. Each trigger advances page by one.
     */
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        if (paramInt == 0 && (paramAbsListView.getLastVisiblePosition() == -1 + paramAbsListView.getCount()) && (this.fragment.hasMore)) {
            MineCollectFragment localMineCollectFragment = this.fragment;
            localMineCollectFragment.page = (1 + localMineCollectFragment.page);
            this.fragment.loadSongs();
        }
    }
}
