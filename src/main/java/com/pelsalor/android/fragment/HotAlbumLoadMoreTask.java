/*
 * Posted by onFooterRefresh to run after a delay. It advances page, copies that page's slice of
 * albums into displayedAlbums, notifies the adapter and ends the footer refresh.
 */
package com.pelsalor.android.fragment;

import com.pelsalor.android.domain.HotAlbum;

/**
 * 加载更多任务
 */
final class HotAlbumLoadMoreTask implements Runnable {
	/**
	 * 专辑列表碎片对象
	 */
	final HotAlbumFragment hotAlbumFragment;
	
	HotAlbumLoadMoreTask(HotAlbumFragment hotAlbumFragment) {
		this.hotAlbumFragment = hotAlbumFragment;
	}

	@Override
	public final void run() {
		// page is incremented even when nothing is appended.
		hotAlbumFragment.page++;
		if (hotAlbumFragment.albumAdapter != null && hotAlbumFragment.albums != null) {
			// With ten or fewer albums the first reply already showed everything, so nothing is
			// appended and the adapter is not notified.
			if (hotAlbumFragment.albums.size() > 10) {
				// 追加下一页（每页10张，最后一页可不满）
				if (hotAlbumFragment.albums.size() > 10
						* (hotAlbumFragment.page - 1)) {
					// Page p covers indexes 10(p-1) to 10p-1, capped at the list size: with 25
					// albums page 2 adds 10 to 19, page 3 adds 20 to 24, page 4 adds nothing.
					int end = Math.min(10 * hotAlbumFragment.page,
							hotAlbumFragment.albums.size());
					for (int i = 10
							* (hotAlbumFragment.page - 1); i < end; i++) {
						hotAlbumFragment.displayedAlbums
								.add((HotAlbum) hotAlbumFragment.albums.get(i));
					}
				}
				// The notify call runs even when the page lies past the end and nothing was added.
				hotAlbumFragment.albumAdapter.notifyDataSetChanged();// 通知专辑列表适配器数据更新
			}
		}

		// Footer completion runs on every path, including when the adapter is still null.
		hotAlbumFragment.refreshView.onFooterRefreshComplete();// 尾部刷新完毕
	}

}
