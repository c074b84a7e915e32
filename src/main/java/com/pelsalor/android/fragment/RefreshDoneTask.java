package com.pelsalor.android.fragment;

/**
 * 刷新完毕任务
 */
final class RefreshDoneTask implements Runnable {
	/**
	 * 专辑列表碎片对象
	 */
	final HotAlbumFragment singerAlbumFragment;
	
	RefreshDoneTask(HotAlbumFragment singerAlbumFragment) {
		this.singerAlbumFragment = singerAlbumFragment;
	}

	@Override
	public final void run() {
		// Posted by onFooterRefresh with a 10 ms delay; it loads no data.
		singerAlbumFragment.refreshView.onHeaderRefreshComplete();// 头部刷新完毕
	}

}
