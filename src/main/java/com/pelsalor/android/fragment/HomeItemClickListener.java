/*
 * Routes a tap on a home focus ad. With no network it shows a toast. Otherwise the tapped
 * HomeRecommend's URL goes to handleFocusLink when it contains the site prefix, and to
 * openWebFocus when it does not.
 */
package com.pelsalor.android.fragment;

import com.pelsalor.android.R;
import com.pelsalor.android.customview.OnAdClickListener;
import com.pelsalor.android.domain.HomeRecommend;

/**
 * 主页焦点按钮监听器
 */
final class HomeItemClickListener implements OnAdClickListener {
	/**
	 * 主页焦点碎片对象
	 */
	final HomeFocusFragment focusFragment;
	
	/**
	 * 构造方法
	 */
	HomeItemClickListener(HomeFocusFragment focusFragment) {
		this.focusFragment = focusFragment;
	}

	/* (non-Javadoc)
	 * @see com.pelsalor.android.customview.OnAdClickListener#onAdClicked(int)
	 */
	@Override
	public final void onAdClicked(int position) {
		if(focusFragment.isNetworkAvailable()) {
			HomeRecommend recommend = (HomeRecommend) focusFragment.focusList.get(position);
			// This uses contains, not startsWith, so the prefix may appear anywhere in the URL.
			if(recommend.getUrl().contains("http://www.music.example/"))// 站内地址
				HomeFocusFragment.handleFocusLink(focusFragment, recommend.getUrl(), recommend.getTitle());
			else
				HomeFocusFragment.openWebFocus(focusFragment, recommend.getUrl(), recommend.getTitle());
		} else {
			focusFragment.showToast(focusFragment.getString(R.string.pull_to_refresh_fail));
		}
	}

}
