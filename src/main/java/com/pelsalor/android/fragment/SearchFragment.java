/*
 * Runs the search screen. It shows stored history until text is typed, then fetches suggestions
 * from a web service and lists them. Picking a history entry or a suggestion, pressing the search
 * button or using the keyboard action all go through search, which records the keyword and opens
 * SearchDetailFragment on top. The package-private fields are state shared with the helper
 * classes: SearchTextWatcher sets keyword and calls loadSuggestions, SearchHandler receives fetch
 * results and switches which list is visible, and the item listeners set searchType before calling
 * search. A 200 ms timer posts message 66 once to focus the box and toggle the keyboard, and
 * onDestroy cancels that timer if it is still pending.
 */
package com.pelsalor.android.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.adapter.SearchHistoryAdapter;
import com.pelsalor.android.adapter.SearchSuggestAdapter;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.database.SearchDao;
import com.pelsalor.android.download.TextFetchTask;

import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class SearchFragment extends ShareFragment implements
		View.OnClickListener {
	private TextView titleText;
	private ImageButton returnButton;
	private ImageButton homeButton;
	private ImageButton cancelButton;
	private ImageButton searchButton;
	EditText searchEdit;
	private View rootView;
	private RelativeLayout titleLayout;
	ListView resultList;
	ListView historyList;
	private RelativeLayout countLayout;
	TextView countText;
	TextView messageText;
	Timer searchTimer;
	TimerTask searchTask;

	LinearLayout loadingLayout;
	AnimationDrawable loadingAnimation;
	SearchHistoryAdapter historyAdapter;
	FragmentActivity activity;
	/**
	 * This starts as "1", is replaced in onActivityCreated from the arguments and is changed by
	 * the item listeners. loadSuggestions builds a URL only for "1" or "2".
	 */
	String searchType = "1";
	String keyword;
	SearchSuggestAdapter resultAdapter;
	/**
	 * These are the suggestion items from the last parsed response. Their indexes line up with
	 * resultList positions for SearchResultClickListener.
	 */
	List results;
	private SearchDao historyStore;

	/**
	 * The handler is created when the fragment object is constructed, so it dispatches messages on
	 * that thread's looper.
	 */
	Handler handler = new SearchHandler(this);

	/**
	 * If the keyword is already in the history store, it is removed and then added again with the
	 * current searchType.
	 */
	void search(String keyword) {
		List search = historyStore.findSearches(keyword);
		if (search.size() != 0) {
			historyStore.removeSearch(keyword);
		}
		historyStore.addSearch(keyword, searchType);

		// The detail fragment is added into main_tab_ll and this fragment is hidden rather than
		// removed, so its views and state remain. addToBackStack lets Back bring this screen back.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		SearchDetailFragment fragment = new SearchDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("search_type", searchType);
		bundle.putString("search_key", keyword);
		fragment.setArguments(bundle);
		transaction.add(R.id.main_tab_ll, fragment);
		transaction.hide(SearchFragment.this).show(fragment);
		transaction.addToBackStack(null);
		transaction.commit();

		hideKeyboard();
	}

	/**
	 * This only hides the keyboard when a view has focus and has a window token to pass to the
	 * input method manager.
	 */
	private void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Without network this does nothing. An empty keyword encodes to "", and then the history list
	 * is rebuilt with a fresh adapter instead of a fetch, so clearing "abc" from the box shows the
	 * history again.
	 */
	void loadSuggestions() {
		if (isNetworkAvailable()) {
			String searchUrl = "";
			String encode = URLEncoder.encode(keyword);
			if (encode.equals("") || encode == null) {
				resultList.setVisibility(View.GONE);
				messageText.setVisibility(View.GONE);
				historyList.setVisibility(View.VISIBLE);
				historyAdapter = new SearchHistoryAdapter(activity);
				historyList.setAdapter(historyAdapter);
				if (historyAdapter.getCount() != 0) {
					countText.setText(R.string.clear_hostory);
				} else {
					countText.setText(R.string.no_search_log);
				}
				return;
			}

			// Type "2" asks for up to 20 suggestions, and type "1" adds type=1. Any other type
			// leaves searchUrl as the empty string.
			if (searchType.equals("2")) {
				searchUrl = "http://so.tunes.example/api/suggest/json?q=" + encode
						+ "&limit=20&sort=0";
			} else if (searchType.equals("1")) {
				searchUrl = "http://so.tunes.example/api/suggest/json?q=" + encode
						+ "&type=1";
			}

			// The fetch runs on its own thread and reports back through handler, whose messages
			// SearchHandler processes.
			TextFetchTask fetchTask = new TextFetchTask(searchUrl, handler);
			new Thread(fetchTask).start();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.search_fragment,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The caller must set arguments. getArguments returns null otherwise, and this line
		// throws.
		searchType = getArguments().getString("search_type");
		activity = getActivity();
		rootView = getView();
		historyStore = new SearchDao(activity);
		titleText = ((TextView) rootView.findViewById(R.id.mine_title_txt));
		returnButton = ((ImageButton) rootView
				.findViewById(R.id.mine_return_btn));
		homeButton = ((ImageButton) rootView.findViewById(R.id.mine_home_btn));
		cancelButton = ((ImageButton) rootView
				.findViewById(R.id.search_button_cancel));
		searchEdit = ((EditText) rootView.findViewById(R.id.search_button_edit));
		searchButton = ((ImageButton) rootView
				.findViewById(R.id.search_button_search));
		titleLayout = ((RelativeLayout) rootView
				.findViewById(R.id.music_title2));
		resultList = ((ListView) rootView
				.findViewById(R.id.fragment_search_list_listview));
		historyList = ((ListView) rootView
				.findViewById(R.id.fragment_search_history_listview));
		messageText = ((TextView) rootView.findViewById(R.id.search_message));

		// 初始化数据
		titleText.setText("搜索");
		titleLayout.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		historyList.setVisibility(View.VISIBLE);

		LayoutInflater inflater = activity.getLayoutInflater();
		// The footer holds the count text, and its count_rl layout also works as the clear-history
		// button.
		View footer = inflater.inflate(R.layout.mine_list_bottom_count, null);
		// The footer is added before setAdapter, because older platform versions reject adding a
		// footer after an adapter has been set.
		historyList.addFooterView(footer);
		countLayout = ((RelativeLayout) footer.findViewById(R.id.count_rl));
		countLayout
				.setBackgroundResource(R.drawable.local_listview_background);
		countText = ((TextView) footer.findViewById(R.id.mine_music_count));

		historyAdapter = new SearchHistoryAdapter(activity);
		historyList.setAdapter(historyAdapter);
		// The footer reads clear_hostory when there is stored history and no_search_log when there
		// is none.
		if (historyAdapter.getCount() != 0) {
			countText.setText(R.string.clear_hostory);
		} else {
			countText.setText(R.string.no_search_log);
		}

		// 创建TimerTask对象
		searchTask = new SearchDelayTask(SearchFragment.this);
		searchTimer = new Timer();
		// The task runs once after 200 ms. SearchHandler cancels and clears both the task and the
		// timer when message 66 arrives.
		searchTimer.schedule(searchTask, 200);

		// 注册监听器
		returnButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		countLayout.setOnClickListener(this);

		// Each listener gets this fragment and reads or writes its package-private fields
		// directly.
		searchEdit.addTextChangedListener(new SearchTextWatcher(
				SearchFragment.this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
				SearchFragment.this));
		resultList.setOnItemClickListener(new SearchResultClickListener(
				SearchFragment.this));
		historyList.setOnItemClickListener(new HistoryClickListener(
				SearchFragment.this));

		loadingLayout = ((LinearLayout) rootView
				.findViewById(R.id.home_date_loading));
		ImageView loadingView = (ImageView) rootView
				.findViewById(R.id.loading_gif);
		loadingView.setBackgroundResource(R.anim.loading);
		// The drawable set as the background is an AnimationDrawable, which SearchHandler starts
		// and stops around a fetch.
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
	}

	@Override
	public void onClick(View view) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		switch (view.getId()) {
		case R.id.mine_return_btn:
			transaction.remove(SearchFragment.this);
			getFragmentManager().popBackStack();
			transaction.commit();
			hideKeyboard();
			break;
		case R.id.mine_home_btn:
			hideKeyboard();
			transaction.remove(SearchFragment.this);
			// Home pops stackCount entries, or one entry when the stack is empty. With 3 entries,
			// the loop pops 2 and the call after it pops the third.
			int stackCount = getFragmentManager().getBackStackEntryCount();
			for (int i = 1; i < stackCount; i++) {
				getFragmentManager().popBackStack();
			}
			getFragmentManager().popBackStack();
			transaction.commit();
			MainTabFragment.initTabs();
			break;
		case R.id.search_button_cancel:
			// Clearing the text fires SearchTextWatcher, which finds an empty keyword and shows
			// the history list again.
			searchEdit.setText("");
			break;
		case R.id.search_button_search:
			String keyword = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				search(keyword);
			}
			break;
		case R.id.count_rl:
			// After the store is cleared, a fresh SearchHistoryAdapter is set and the footer
			// switches to no_search_log.
			historyStore.clearSearches();
			SearchHistoryAdapter adapter = new SearchHistoryAdapter(activity);
			historyList.setAdapter(adapter);
			countText.setText(R.string.no_search_log);
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The null checks cover the case where the handler has already cancelled and cleared the
		// task and timer on message 66.
		if (searchTask != null) {
			searchTask.cancel();
			searchTask = null;
		}
		if (searchTimer != null) {
			searchTimer.cancel();
			searchTimer = null;
		}
		super.onDestroy();
	}
}
