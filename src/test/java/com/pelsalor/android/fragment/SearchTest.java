/*
 * Robolectric tests for the search screen, run in a bare FragmentActivity whose only content is a
 * main_tab_ll container. openSearch binds the download service, adds a SearchFragment with the
 * given search_type and keeps the activity so that top() can find whichever results page was
 * opened over it. The tests cover suggestions while typing, the search history and its clear row,
 * paging of song results, singer results with the web search row, the empty result, and the
 * turning of the pull arrows.
 */
package com.pelsalor.android.fragment;

import static com.pelsalor.android.fragment.BrowseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.service.DownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.MusicServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SearchTest {
	/**
	 * Set by openSearch and read by top(), so openSearch has to run first in every test.
	 */
	private FragmentActivity activity;

	@BeforeClass
	public static void server() {
		// Started once for the whole class, before any test sends a request.
		MusicServer.start();
	}

	/** Opens the search screen as HomeFragment (songs, "2") or MusicFragment (singers, "1") does. */
	private View openSearch(String type) {
		// The tabs come with the whole app: a plain host with the container the app adds into.
		activity = Robolectric.setupActivity(FragmentActivity.class);
		FrameLayout container = new FrameLayout(activity);
		container.setId(R.id.main_tab_ll);
		activity.setContentView(container);
		// the download service the results screen binds to
		DownloadService downloads = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent(activity, DownloadService.class),
				new ComponentName(activity, DownloadService.class), downloads.onBind(null));
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putString("search_type", type);
		fragment.setArguments(args);
		// The search screen goes on the back stack in the same container that results pages are
		// later added to.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.main_tab_ll, fragment).addToBackStack(null).commit();
		// Runs the commit so that fragment.getView() below is not null.
		ShadowLooper.idleMainLooper();
		return fragment.getView();
	}

	private View top() {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_tab_ll);
		return fragment.getView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String row(ListView list, int position, int id) {
		// Asks the adapter for a new row instead of a laid-out child, so any position can be read
		// even when it is off screen.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	@Test
	public void suggestsSavesHistoryRerunsAndPagesSongResults() throws Exception {
		View search = openSearch("2");
		ListView history = (ListView) search.findViewById(R.id.fragment_search_history_listview);
		// With no history, the list holds one notice row, shown in the count text field.
		assertEquals("暂无搜索记录", row(history, 0, R.id.mine_music_count));

		((EditText) search.findViewById(R.id.search_button_edit)).setText("周晓");
		ListView suggestions = (ListView) search.findViewById(R.id.fragment_search_list_listview);
		// Suggestions appear only once the text change has been answered: 20 entries for this
		// keyword.
		waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() == 20);
		assertEquals("晨光", row(suggestions, 0, android.R.id.text1));

		search.findViewById(R.id.search_button_search).performClick();
		ShadowLooper.idleMainLooper();
		View results = top();
		ListView songs = (ListView) results.findViewById(R.id.fragment_search_detail_listview);
		// One count row at the top plus a first page of 20 songs; position 2 is therefore the
		// second song.
		waitFor(() -> songs.getCount() == 1 + 20);
		assertEquals("清晨", row(songs, 2, R.id.mine_song_name));
		// the count row on top plays nothing
		int sent = shadowOf(activity.getApplication()).getBroadcastIntents().size();
		BrowseHost.tap(songs, 0);
		assertEquals(sent, shadowOf(activity.getApplication()).getBroadcastIntents().size());
		// Pulling up at the end loads the next page of the 25 songs of this singer.
		songs.setSelection(20);
		// The pull-up load is only expected when the last row, position 20, is on screen.
		waitFor(() -> songs.getLastVisiblePosition() == 20);
		BrowseHost.pullUp(results.findViewById(R.id.search_pull_refresh_view));
		// The second page adds the remaining 5 songs: 20 + 5 = 25, plus the count row.
		waitFor(() -> songs.getCount() == 1 + 25);
		assertEquals("找到相关结果25条", row(songs, 0, R.id.mine_music_count));

		// Back, clear the keyword: the search is in the history; a tap runs it again.
		results.findViewById(R.id.mine_return_btn).performClick();
		ShadowLooper.idleMainLooper();
		// Clearing the keyword shows the history again, which now holds the keyword followed by a
		// clear row.
		search.findViewById(R.id.search_button_cancel).performClick();
		assertEquals(2, history.getCount());
		assertEquals("周晓", row(history, 0, android.R.id.text1));
		assertEquals("清除搜索记录", row(history, 1, R.id.mine_music_count));
		history.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		ListView again = (ListView) top().findViewById(R.id.fragment_search_detail_listview);
		waitFor(() -> again.getCount() == 1 + 20);

		top().findViewById(R.id.mine_return_btn).performClick();
		ShadowLooper.idleMainLooper();
		// Clicks the clear row's own view rather than an item click on the list; this empties the
		// history back to the single notice row.
		history.getAdapter().getView(1, null, history).performClick();
		assertEquals(1, history.getCount());
		assertEquals("暂无搜索记录", row(history, 0, R.id.mine_music_count));
	}

	@Test
	public void singerResultsUnderTwentyOfferWebSearchAndNoResultShowsEmpty() throws Exception {
		// Type "1" searches singers; the one suggestion is tapped instead of the search button.
		View search = openSearch("1");
		EditText edit = (EditText) search.findViewById(R.id.search_button_edit);
		edit.setText("lina");
		ListView suggestions = (ListView) search.findViewById(R.id.fragment_search_list_listview);
		waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() == 1);
		suggestions.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		ListView singers = (ListView) top().findViewById(R.id.fragment_search_singer_listview);
		// A count row, the single matching singer, and a web search row that is offered because
		// fewer than 20 singers were found.
		waitFor(() -> singers.getCount() == 1 + 1 + 1);
		assertEquals("Lina Park", row(singers, 1, R.id.music_list_item_singer_name));
		assertEquals("去网页搜索中查看“Lina Park”", row(singers, 2, R.id.search_web_textview));

		top().findViewById(R.id.mine_return_btn).performClick();
		ShadowLooper.idleMainLooper();
		edit.setText("nothing like this");
		// The keyboard's search action starts the search without any button being pressed.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ShadowLooper.idleMainLooper();
		View empty = top().findViewById(R.id.empty);
		// The empty view is checked once the request for a keyword that matches nothing has
		// returned.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	/** A finger put down at ys[0] and moved through the rest, not yet lifted. */
	private static void drag(View view, int... ys) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		// Each MOVE takes the array index as its event time, so the times rise from the DOWN event
		// at 0.
		for (int i = 1; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
	}

	@Test
	public void pullArrowsTurnAtReleaseAndBackWhenPushedBack() throws Exception {
		View search = openSearch("2");
		((EditText) search.findViewById(R.id.search_button_edit)).setText("周晓");
		search.findViewById(R.id.search_button_search).performClick();
		ShadowLooper.idleMainLooper();
		ListView songs = (ListView) top().findViewById(R.id.fragment_search_detail_listview);
		waitFor(() -> songs.getCount() == 1 + 20);
		View pull = top().findViewById(R.id.search_pull_refresh_view);
		// The first pass pulls the header down from the top; the second pushes the footer up from
		// the bottom.
		for (boolean header : new boolean[] { true, false }) {
			View arrow = pull.findViewById(header ? R.id.pull_to_refresh_image : R.id.pull_to_load_image);
			// For the header, sign 1 and from 10 give moves to 20 and 70, then 260, then back to
			// 110. For the footer, sign -1 from the last pixel row moves upward by the same
			// distances.
			int bottom = pull.getHeight() - 1, sign = header ? 1 : -1, from = header ? 10 : bottom;
			if (!header) {
				// The footer can only be pulled once the list is scrolled to its end.
				songs.setSelection(20);
				waitFor(() -> songs.getLastVisiblePosition() == 20);
			}
			// partly shown: the arrow stays as it is
			drag(pull, from, from + sign * 10, from + sign * 60);
			// A drag of 60 px shows the header or footer only in part, and the arrow has not yet
			// been animated.
			assertNull(arrow.getAnimation());
			// far enough to release: it turns; pushed back to partly shown: it turns back
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, from + sign * 250, 0));
			Animation up = arrow.getAnimation();
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 6, MotionEvent.ACTION_MOVE, 10, from + sign * 100, 0));
			// Moving back to 100 px sets a new animation, the turn back, in place of the one set
			// at 250 px.
			assertNotSame(up, arrow.getAnimation());
			// Lifting at a distance where the view is only partly shown ends the gesture before
			// the next pass starts.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 7, MotionEvent.ACTION_UP, 10, from + sign * 100, 0));
		}
	}
}
