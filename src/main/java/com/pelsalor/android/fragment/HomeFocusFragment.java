/*
 * Shows a gallery of focus entries on the home screen, using FocusDao rows as a cache.
 * onActivityCreated compares today's date with the stored exit date. When offline, or online on
 * the same day with cached rows, it shows the cache. Otherwise it deletes the cached rows and
 * starts a TextFetchTask on a new thread, whose reply HomeFocusHandler parses, stores and shows.
 * The static helpers and the handler read fields that onActivityCreated sets, so they must not run
 * before it.
 */
package com.pelsalor.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.activity.WebFocusActivity;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.customview.MyAdGallery;
import com.pelsalor.android.database.FocusDao;
import com.pelsalor.android.domain.HomeRecommend;
import com.pelsalor.android.download.TextFetchTask;
import com.pelsalor.android.util.FileUtils;

import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public final class HomeFocusFragment extends ShareFragment {

	private View rootView;
	FragmentActivity activity;
	MyAdGallery adGallery;
	List focusList;
	LinearLayout ovalLayout;
	FocusDao focusDb;
	/**
	 * Created with the fragment, so it is bound to the constructing thread's looper, and fetch
	 * results posted to it run there.
	 */
	private Handler handler = new HomeFocusHandler(this);

	/**
	 * 	根据链接类型发送歌手、专辑或歌曲的广播
	 */
	static void handleFocusLink(HomeFocusFragment fragment, String url, String title) {
		// The id is computed before the URL type is checked, from the last file name with ".html"
		// removed, even for URLs that match no branch.
		String id = FileUtils.parseId(FileUtils.getFileName(url).replace(".html", ""));
		// Only singer, album and player URLs broadcast, and any other URL sends nothing; only the
		// album broadcast also carries the title.
		if (url.contains("http://www.music.example/singer/")) {
			Intent intent = new Intent("com.pelsalor.android.home.focus.singer");
			intent.putExtra("singer_id", id);
			fragment.activity.sendBroadcast(intent);
		} else if (url.contains("http://www.music.example/album/")) {
			Intent intent = new Intent("com.pelsalor.android.home.focus.album");
			intent.putExtra("album_id", id);
			intent.putExtra("album_title", title);
			fragment.activity.sendBroadcast(intent);
		} else if (url.contains("http://www.music.example/player/")) {
			Intent intent = new Intent("com.pelsalor.android.home.focus.player");
			intent.putExtra("song_id", id);
			fragment.activity.sendBroadcast(intent);
		}
	}

	/**
	 * 	在网页中打开焦点图链接
	 */
	static void openWebFocus(HomeFocusFragment fragment, String url, String title) {
		Intent intent = new Intent(fragment.activity, WebFocusActivity.class);
		intent.putExtra("weburl", url);
		intent.putExtra("webtitle", title);
		fragment.activity.startActivity(intent);
		fragment.activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.alpha_out);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_focus, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity =  getActivity();
		rootView =  getView();
		focusDb = new FocusDao(activity);
		adGallery = (MyAdGallery) rootView.findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) rootView.findViewById(R.id.ovalLayout);
		
		focusList = focusDb.getAll();
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1. currentTime has no zero padding, so
		// String.equals matches getExitDate() only if that string was built the same way.
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);

		String date = MyApplication.prefs.getExitDate();
		String currentTime = year + "-" + month + "-" + day;

		if (isNetworkAvailable()) {
			// A same-day match with cached rows reuses the cache without any network request.
			if (date.equals(currentTime) && focusList.size() != 0) {
				if (focusList.size() > 0) {
					adGallery.initAds(activity, ovalLayout, focusList);
				}
			} else {
				// Stale rows are deleted from the database by title, but focusList in memory still
				// holds them, and HomeFocusHandler falls back to it if the reply has no entries.
				if (focusList.size() > 0) {
					for (Object object : focusList) {
						HomeRecommend domain = (HomeRecommend) object;
						focusDb.removeByTitle(domain.getTitle());
					}
				}
				// Runs off the main thread, and its result comes back through handler.
				TextFetchTask textFetcher = new TextFetchTask("http://www.music.example/api/client/focus.json", handler);
				new Thread(textFetcher).start();
				
			}
		} else {
			// Offline, the cache is shown whatever its date; with no rows the gallery is not
			// initialized.
			if (focusList.size() > 0) {
				adGallery.initAds(activity, ovalLayout, focusList);
			}
		}
		adGallery.setClickListener(new HomeItemClickListener(this));
	}
}
