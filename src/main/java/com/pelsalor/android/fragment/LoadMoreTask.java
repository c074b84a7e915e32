/*
 * After a footer pull, appends the next page of 10 albums from the full albumList to loadedItems,
 * then always closes the footer refresh.
 */
package com.pelsalor.android.fragment;

import com.pelsalor.android.domain.RecommendAlbumDomain;

final class LoadMoreTask implements Runnable {

	LoadMoreTask(SingerAlbumFragment albumFragment) {
		owner = albumFragment;
	}

	final SingerAlbumFragment owner;

	public final void run() {
		// pageIndex grows even when nothing is added. With 25 albums, page 2 adds indices 10 to
		// 19, page 3 adds 20 to 24, and later pages add none.
		owner.pageIndex = owner.pageIndex + 1;
		if (owner.albumAdapter != null && owner.albumList != null) {
			if (owner.albumList.size() > 10) {
				if (owner.albumList.size() > (owner.pageIndex - 1) * 10) {
					int end = Math.min(owner.albumList.size(), owner.pageIndex * 10);
					for (int i = (owner.pageIndex - 1) * 10; i < end; i++)
						owner.loadedItems.add((RecommendAlbumDomain) owner.albumList.get(i));

				}
				owner.albumAdapter.notifyDataSetChanged();
			}
		}
		owner.refreshView.onFooterRefreshComplete();
	}
}
