/*
 * Exercises MainActivity's home tab under Robolectric against the replacement music server: tab
 * switching, the home grid and the table it is kept in for the day, the offline views, the turning
 * banners and the recommended albums. Each test calls start, which builds a fresh MainActivity
 * with a live DownloadService bound. Screens are then read through top, which checks what was last
 * added to main_tab_ll. Because the banner turns on a timer and keeps reposting work, run advances
 * the shadow clock as it drains the main looper, and stopTurning touches the banner after every
 * test so its turning stops.
 */
package com.pelsalor.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelsalor.android.MainActivity;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.activity.WebFocusActivity;
import com.pelsalor.android.database.HomeTableDao;
import com.pelsalor.android.domain.RecommendAlbumDomain;
import com.pelsalor.android.domain.SongHome;
import com.pelsalor.android.service.DownloadService;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import server.MusicServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HomeTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	/**
	 * These three are set by each start and replaced when a test starts a second activity;
	 * activity is null before the first start and after a test destroys its own.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private FragmentManager fm;

	@BeforeClass
	public static void server() {
		// a selection is reported after layout, as on a device, not at once
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		MusicServer.start();
	}

	/** A finger on the banner stops its timer, which would turn it on into later screens and tests. */
	@After
	public void stopTurning() {
		// The touch is a bare ACTION_DOWN at the origin with zero times; there is nothing to touch
		// when no activity exists yet or a test has destroyed its own.
		if (activity != null)
			activity.findViewById(R.id.adgallery).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Draining afterwards runs whatever the touch posted before the next test or screen.
		run();
	}

	private View start() {
		// Stopping the previous activity's banner first keeps its posts from mixing with the new
		// activity's.
		stopTurning();
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// A new service and binder each time, registered on the application so MainActivity's
		// bindService reaches it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		fm = activity.getSupportFragmentManager();
		// run lets the tabs commit, so the home fragment's view exists before it is looked up.
		run();
		return fm.findFragmentById(R.id.fragment_home).getView();
	}

	/** The screen last added to main_tab_ll, with its argument under key. */
	private String top(Class<?> type, String key) {
		// Draining first commits any transaction a click left pending, so the lookup sees the new
		// screen.
		run();
		Fragment top = fm.findFragmentById(R.id.main_tab_ll);
		assertEquals(type, top.getClass());
		assertTrue(top.isVisible());
		// String.valueOf turns a missing argument into the text null, so a wrong key fails on the
		// comparison and not with an exception.
		return String.valueOf(top.getArguments().get(key));
	}

	private View topView() {
		return fm.findFragmentById(R.id.main_tab_ll).getView();
	}

	/** Brings the banner at position in, as its turning does, and taps it. */
	private static void tap(AdapterView<?> gallery, int position) {
		run();
		// With real spinner selection the change is reported only after layout, hence the run
		// before the click, which is made on the view now selected.
		gallery.setSelection(position);
		run();
		gallery.performItemClick(gallery.getSelectedView(), position, 0);
		run();
	}

	private static View cell(AdapterView<?> grid, int position, int id) {
		// The view is built fresh from the adapter with no recycled view, so a cell can be used
		// whether or not the grid has laid it out; its listeners are those the adapter set on it.
		return grid.getAdapter().getView(position, null, grid).findViewById(id);
	}

	private static String today() {
		Calendar c = Calendar.getInstance();
		// Calendar months count from zero, hence the + 1, and nothing is zero-padded: the ninth
		// day of month 3 gives year-3-9.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Runs what is due on the main looper, its clock moving 1 ms a task: a banner's turn posts
	 * itself until its time is up, which a frozen clock never reaches.
	 */
	private static void run() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each call first moves the clock by one frame, then runs at most 2000 tasks with 1 ms
		// after each, so one call covers at most 2020 ms and stops even if tasks keep reposting.
		ShadowSystemClock.advanceBy(Duration.ofMillis(20)); // a frame
		for (int n = 0; n < 2000 && !looper.isIdle(); n++) {
			looper.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			// Up to 1000 rounds of a 10 ms real sleep, each followed by run, so fetch threads can
			// finish and their results be delivered.
			Thread.sleep(10);
			run();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void homeFirstThenEachTabAndTheDetailButtonsReturn() throws Exception {
		View home = start();
		int[] tabs = { R.id.fragment_home, R.id.fragment_music, R.id.fragment_mine, R.id.fragment_setting };
		ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.indicator);
		// The order 0, 2, 1, 3, 0 visits every tab and ends on Home; after each click only the
		// clicked tab's fragment may be visible, and its label must turn white.
		for (int tab : new int[] { 0, 2, 1, 3, 0 }) {
			indicator.getChildAt(tab).performClick(); // at first the current tab: no change
			run();
			for (int i = 0; i < 4; i++)
				assertEquals(i == tab, fm.findFragmentById(tabs[i]).isVisible());
			assertEquals(0xFFFFFFFF, ((TextView) indicator.findViewWithTag("text_tag_" + tab)).getCurrentTextColor());
		}
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.home_gridview);
		// The grid's adapter is only set once the home feed has arrived.
		waitFor(() -> grid.getAdapter() != null);
		// back from a song list returns to Home; so does the home button, from any depth
		cell(grid, 2, R.id.home_item_relativelayout_cover).performClick();
		top(SongListFragment.class, "song_list_url");
		assertFalse(home.isShown());
		// The return button pops one level, so Home shows again.
		topView().findViewById(R.id.mine_return_btn).performClick();
		run();
		assertTrue(home.isShown());
		cell(grid, 0, R.id.home_item_relativelayout_cover).performClick();
		top(HotAlbumFragment.class, "hot_album_list_url");
		AdapterView<?> albums = (AdapterView<?>) topView().findViewById(R.id.singer_album_gridview);
		waitFor(() -> albums.getAdapter() != null);
		cell(albums, 0, R.id.music_album_item_relativelayout_cover).performClick();
		top(SongListFragment.class, "song_list_url");
		// Two screens deep, the home button clears the whole back stack, as the count of 0
		// confirms.
		topView().findViewById(R.id.mine_home_btn).performClick();
		run();
		assertTrue(home.isShown());
		assertEquals(0, fm.getBackStackEntryCount());
	}

	@Test
	public void gridFromServerKeptForTheDayOpensByPlacePlaysAndSearches() throws Exception {
		View home = start();
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.home_gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("热门专辑", ((TextView) cell(grid, 0, R.id.home_item_title)).getText());
		// The four cells fetched are also stored in the home table.
		assertEquals(4, new HomeTableDao(app).getAll().size());
		assertEquals(View.GONE, cell(grid, 1, R.id.home_item_play).getVisibility());

		// Cell 1 has no play button but cell 3 does; tapping it loads ten songs and broadcasts the
		// jump with the first song's path.
		cell(grid, 3, R.id.home_item_play).performClick();
		waitFor(() -> app.getItems() != null && app.getItems().size() == 10);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent play = sent.get(sent.size() - 1);
		assertEquals("com.pelsalor.android.jump_other", play.getAction());
		assertEquals(app.getItems().get(0).getSongPath(), play.getStringExtra("url"));

		// The screen a cell opens, and the URL it gets, follow the cell's place: cells 0, 1 and 2
		// each open a different screen type.
		cell(grid, 0, R.id.home_item_relativelayout_cover).performClick();
		assertEquals("http://www.music.example/api/client/hot_album.json", top(HotAlbumFragment.class, "hot_album_list_url"));
		cell(grid, 1, R.id.home_item_relativelayout_cover).performClick();
		assertEquals("http://www.music.example/api/client/commend.json", top(SingerAlbumFragment.class, "album_list_url"));
		cell(grid, 2, R.id.home_item_relativelayout_cover).performClick();
		assertEquals("http://www.music.example/api/client/list/new.json", top(SongListFragment.class, "song_list_url"));
		home.findViewById(R.id.home_edit_ll).performClick();
		// Whatever type search_type is stored as, top reads it as text.
		assertEquals("2", top(SearchFragment.class, "search_type"));

		// Later the same day the table is shown as it is, with no request.
		MyApplication.prefs.setExitDate(today());
		// A fifth row is added by hand, so the count of 5 in the new activity can only come from
		// the stored table, since the feed gave 4.
		new HomeTableDao(app).add("x", "song", "本地歌单", "http://www.music.example/api/client/list/top.json", "");
		AdapterView<?> again = (AdapterView<?>) start().findViewById(R.id.home_gridview);
		assertEquals(5, again.getAdapter().getCount());
	}

	@Test
	public void aPlaylistPlayedWhileTheGridLoadsPlaysAndTheGridStillFills() throws Exception {
		HomeFragment home;
		// Holding the server's lock keeps the home feed unanswered while the playlist is picked,
		// so both requests are pending together; leaving the block lets the server answer them.
		synchronized (BrowseHost.serverLock()) { // the home feed stays under way
			start();
			home = (HomeFragment) fm.findFragmentById(R.id.fragment_home);
			SongHome top = new SongHome();
			top.setUrl("http://www.music.example/api/client/list/top.json");
			home.onPlaylistSelected(top);
		}
		// Both must finish: ten songs for the playlist, and the grid still filled with its 4
		// cells.
		waitFor(() -> home.gridView.getAdapter() != null && app.getItems() != null && app.getItems().size() == 10);
		assertEquals(4, home.gridView.getAdapter().getCount());
	}

	@Test
	public void offlineShowsTheCachedGridOrTheErrorView() {
		// From here on no active network is reported.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		View home = start();
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_net_error).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.hot_alum_ll).getVisibility());

		// Only once a row is stored does the offline start show the grid, with just that one cell,
		// in place of the error view.
		new HomeTableDao(app).add("top", "song", "热歌榜", "http://www.music.example/api/client/list/top.json", "");
		home = start();
		assertEquals(View.GONE, home.findViewById(R.id.home_net_error).getVisibility());
		assertEquals(1, ((AdapterView<?>) home.findViewById(R.id.home_gridview)).getAdapter().getCount());
	}

	@Test
	public void bannersTurnByThemselvesAndOpenASingerAnAlbumASongOrAPage() throws Exception {
		start();
		View focus = fm.findFragmentById(R.id.framelayout_focusmap).getView();
		AdapterView<?> gallery = (AdapterView<?>) focus.findViewById(R.id.adgallery);
		waitFor(() -> gallery.getAdapter() != null);
		// Four dots under the gallery, one for each banner.
		assertEquals(4, ((ViewGroup) focus.findViewById(R.id.ovalLayout)).getChildCount());
		int first = gallery.getSelectedItemPosition();
		// The first turn must come from the timer by itself, driven by the clock that run moves.
		waitFor(() -> gallery.getSelectedItemPosition() == first + 1);

		// The tapped positions lie ahead of the first, where turning would reach them; they open a
		// singer, an album's song list with its title, a single song that plays, and a web page.
		tap(gallery, first + 4);
		assertEquals("1001", top(SingerDetailFragment.class, "singer_id"));
		// Back returns to Home before the next banner is tapped.
		activity.onBackPressed();
		tap(gallery, first + 5);
		assertEquals("http://www.music-service.example/api/client/album/2003.json", top(SongListFragment.class, "song_list_url"));
		assertEquals("新专辑 远方", top(SongListFragment.class, "song_list_title"));
		activity.onBackPressed();
		tap(gallery, first + 6);
		waitFor(() -> app.getItems() != null && app.getItems().size() == 1);
		assertEquals("40001", app.getItems().get(0).getSongId());
		tap(gallery, first + 7);
		// The page opens as a separate activity, so it is built from the recorded intent to check
		// the title and URL it shows.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebFocusActivity.class.getName(), web.getComponent().getClassName());
		WebFocusActivity page = Robolectric.buildActivity(WebFocusActivity.class, web).setup().get();
		assertEquals("音乐新闻", ((TextView) page.findViewById(R.id.mine_title_txt)).getText());
		assertEquals("http://m.music.example/news.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void closingHomeStopsTheBannerTimer() throws Exception {
		// Threads that exist before start are recorded, so the banner's timer can be picked out as
		// a new thread named Timer-, the default naming of java.util.Timer.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		start();
		AdapterView<?> gallery = (AdapterView<?>) activity.findViewById(R.id.adgallery);
		waitFor(() -> gallery.getAdapter() != null);
		Thread timer = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
		// Destroying the activity must end that thread; the test fails if the thread is still
		// alive after waitFor's 10 s.
		controller.pause().stop().destroy();
		activity = null; // no banner left to touch
		waitFor(() -> !timer.isAlive());
	}

	@Test
	public void recommendedAlbumsFromServerOpenTheirSongsOverHome() throws Exception {
		View home = start();
		View select = fm.findFragmentById(R.id.framelayout_selected).getView();
		AdapterView<?> gallery = (AdapterView<?>) select.findViewById(R.id.selected_gallery);
		waitFor(() -> gallery.getAdapter() != null);
		Adapter albums = gallery.getAdapter();
		RecommendAlbumDomain album = (RecommendAlbumDomain) albums.getItem(1);
		assertEquals(album.getAlbumName(), ((TextView) albums.getView(1, null, gallery).findViewById(R.id.home_select_song)).getText());
		// The click goes to position 1 with no view; the song list URL is built from that album's
		// id.
		gallery.performItemClick(null, 1, 1);
		assertEquals("http://www.tunes.example/api/client/album/" + album.getAlbumId() + ".json", top(SongListFragment.class, "song_list_url"));
		assertFalse(home.isShown());
		// Back pops the song list, so Home shows again.
		activity.onBackPressed();
		run();
		assertTrue(home.isShown());
	}
}
