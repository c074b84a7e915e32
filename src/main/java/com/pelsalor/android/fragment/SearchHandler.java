/*
 * Applies fetch results and timer events to the fragment's shared views on the handler's thread.
 * Message 192 shows and starts the loading animation. Message 128 hides it, parses msg.obj as a
 * string into suggestions, and shows either the suggestion list or a no-results text. Message 55
 * shows that text, and message 66 focuses the search box, toggles the soft keyboard and discards
 * the timer.
 */
package com.pelsalor.android.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelsalor.android.R;
import com.pelsalor.android.domain.SearchSuggest;
import com.pelsalor.android.adapter.SearchSuggestAdapter;
import com.pelsalor.android.parser.ApiParser;

final class SearchHandler extends Handler {
	final SearchFragment fragment;

	SearchHandler(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	
		switch (msg.what) {
			// 开始加载
			case 192:
				fragment.loadingLayout.setVisibility(View.VISIBLE);
				fragment.loadingAnimation.start();
				break;
	
			// 加载完成
			case 128:
				try {
					fragment.loadingLayout.setVisibility(View.GONE);
					fragment.loadingAnimation.stop();
	
					String result = (String) msg.obj;
					SearchSuggest searchSuggest = new ApiParser(fragment.activity)
							.parseSearchSuggest(result);
	
					// The results are kept on the fragment so SearchResultClickListener can map a
					// tapped position back to an item.
					fragment.results = searchSuggest.getSuggestItems();
	
					if (fragment.results != null && fragment.results.size() > 0) {
						fragment.resultAdapter = new SearchSuggestAdapter(fragment.results,
								fragment.activity);
						fragment.resultList.setAdapter(fragment.resultAdapter);
						fragment.resultList.setVisibility(View.VISIBLE);
						fragment.messageText.setVisibility(View.GONE);
						fragment.historyList.setVisibility(View.GONE);
					} else {
						fragment.historyList.setVisibility(View.GONE);
						fragment.resultList.setVisibility(View.GONE);
						fragment.messageText.setVisibility(View.VISIBLE);
						fragment.messageText.setText(R.string.not_search_msg);
					}
	
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception in the cast, the parse or the adapter setup is turned into
					// message 55, so the no-results text appears.
					fragment.handler.sendEmptyMessage(55);
				}
				break;
	
			// 无搜索结果
			case 55:
				// Unlike the empty-results branch, this leaves historyList's visibility unchanged.
				fragment.resultList.setVisibility(View.GONE);
				fragment.messageText.setVisibility(View.VISIBLE);
				fragment.messageText.setText(R.string.not_search_msg);
				break;
	
			// 弹出软键盘
			case 66:
				fragment.searchEdit.setFocusable(true);
				fragment.searchEdit.requestFocus(); // 获取焦点
				InputMethodManager inputManager = (InputMethodManager) fragment.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	
				// Both the task and the timer are cancelled and nulled here, so onDestroy's null
				// checks skip them later.
				if (fragment.searchTask != null) {
					fragment.searchTask.cancel();
					fragment.searchTask = null;
				}
	
				if (fragment.searchTimer != null) {
					fragment.searchTimer.cancel();
					fragment.searchTimer = null;
				}
				break;
		}
	}
}
