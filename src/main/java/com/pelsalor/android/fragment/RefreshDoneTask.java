package com.pelsalor.android.fragment;

/**
 * 刷新完毕任务
 */
final class RefreshDoneTask implements Runnable {
	/**
	 * 专辑列表碎片对象
	 */
	final HotAlbumFragment hotAlbumFragment;
	
	RefreshDoneTask(HotAlbumFragment hotAlbumFragment) {
		this.hotAlbumFragment = hotAlbumFragment;
	}

	@Override
	public final void run() {
		// Posted by onHeaderRefresh with a 10 ms delay; it loads no data.
		hotAlbumFragment.refreshView.onHeaderRefreshComplete();// 头部刷新完毕
	}

}
