/*
 * Handles the focus JSON fetched by HomeFocusFragment. Message 128 carries the reply text, which
 * is parsed into HomeRecommend entries. Each entry is added to FocusDao when no row with its title
 * exists, and the list is shown in the gallery; other message codes are ignored.
 */
package com.pelsalor.android.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.domain.HomeRecommend;
import com.pelsalor.android.domain.HomeRecommendList;

import java.util.List;

import org.json.JSONObject;

final class HomeFocusHandler extends Handler {

	final HomeFocusFragment homeFocusFragment;

	HomeFocusHandler(HomeFocusFragment homeFocusFragment) {
		super();
		this.homeFocusFragment = homeFocusFragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// 返回文本数据
		case 128:
			try {
				String obj = (String) message.obj;
				JSONObject jsonObject = new JSONObject(obj);
				HomeRecommendList recommendList = new HomeRecommendList();
				recommendList.parse(jsonObject);
				List list = recommendList.getList();
				if (list.size() > 0) {
					// An empty reply leaves focusList as loaded in onActivityCreated, and that
					// list is what initAds receives below.
					homeFocusFragment.focusList = list;
					for (Object object : list) {
						HomeRecommend domain = (HomeRecommend) object;
						List focusList = homeFocusFragment.focusDb
								.findByTitle(domain.getTitle());
						if (focusList.size() == 0) {
							homeFocusFragment.focusDb.add(domain);
						}
					}
				}
				homeFocusFragment.adGallery.initAds(homeFocusFragment.activity,
						homeFocusFragment.ovalLayout, homeFocusFragment.focusList);

			} catch (Exception e) {
				// Parse or view failures are only logged, and the gallery is not updated.
				e.printStackTrace();
			}
			break;
		}
	}
}
