/*
 * Robolectric tests for the Music tab and the singer list it opens, with helpers that the settings
 * tests reuse. openTab prepares a main screen that can be driven: it makes both services bindable,
 * starts MainActivity, waits for the home banner to get its adapter, stops the banner with a touch
 * and then taps a tab. The first test follows the path from the groups the server sends, through
 * search, a group's singer list and a singer page, and then checks that the groups are read back
 * from their table while offline. The second test checks that a reused singer row shows only the
 * cover of the singer it is now bound to.
 */
package com.pelsalor.android.fragment;

import static com.pelsalor.android.fragment.BrowseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalor.android.MainActivity;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.database.MusicTableDao;
import com.pelsalor.android.domain.Singer;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.VersionUpdatedService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.MusicServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MusicFragmentTest {
	/**
	 * Robolectric's application, cast because the annotation above makes it a MyApplication; the
	 * table DAO below opens on it.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/** Starts the main screen and taps one of its tabs: 0 Home, 1 Music, 2 Mine, 3 Settings. */
	static FragmentActivity openTab(int tab) throws InterruptedException {
		// the home banner reports its selection after layout, as on a device, not at once
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Both services must be registered before the activity starts, because its screens bind to
		// them while they set up.
		bindable(Robolectric.buildService(DownloadService.class).create().get());
		bindable(Robolectric.buildService(VersionUpdatedService.class).create().get());
		FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
		// the home banner turns every 3 s, and a turn never ends on a frozen clock: a finger stops it
		View banner = activity.findViewById(R.id.adgallery);
		// The touch has to wait until the banner has an adapter; before that, the banner has
		// nothing to stop.
		waitFor(() -> ((AdapterView<?>) banner).getAdapter() != null);
		// Only a DOWN event is sent, so the finger is never lifted and the banner stays stopped
		// for the rest of the test.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tap(activity, tab);
		return activity;
	}

	/** Taps a tab of the main screen. */
	static void tap(FragmentActivity activity, int tab) {
		((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(tab).performClick();
		// Lets the fragment transaction and any posted work that the tap queued run before the
		// caller checks the screen.
		ShadowLooper.idleMainLooper();
	}

	/** Robolectric binds no service by itself: the screens get the service's own binder. */
	private static void bindable(Service service) {
		Application app = RuntimeEnvironment.getApplication();
		// Any bindService for an intent naming this service class is answered with the binder from
		// its own onBind, so callers get the real service object.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service.getClass()),
				new ComponentName(app, service.getClass()), service.onBind(null));
	}

	/** The page last opened over the tabs, or null. */
	static Fragment top(FragmentActivity activity) {
		// Pages are added into main_tab_ll over the tabs, so the fragment found there is the
		// newest page, and null means only the tabs are showing.
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_tab_ll);
	}


	@Test
	public void groupsFromTheServerListTheirSingersWhoOpenTheSingerPage() throws Exception {
		// The local server has to be running before openTab, because the Music tab requests its
		// groups while it starts.
		MusicServer.start();
		FragmentActivity activity = openTab(1);
		MusicFragment music = (MusicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_music);
		// The adapter is set only when the group request has returned, so the count label and the
		// table are checked after that.
		waitFor(() -> music.adapter != null);
		assertEquals("2组分类", music.countText.getText().toString());
		// The two groups are also written to their table; the offline restart at the end of the
		// test reads them from there.
		assertEquals(2, new MusicTableDao(app).getAll().size());

		music.getView().findViewById(R.id.home_edit_ll).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(top(activity) instanceof SearchFragment);
		// The value "1" is the search_type that SearchTest treats as a singer search.
		assertEquals("1", top(activity).getArguments().getString("search_type"));
		// Back removes the search page, so the next top() returns the page that the row tap opens.
		activity.onBackPressed();

		// The row view is passed as null, so the item click handler has to work from the position
		// alone.
		music.listView.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		MusicListFragment list = (MusicListFragment) top(activity);
		assertEquals("华语歌手", ((TextView) list.getView().findViewById(R.id.mine_title_txt)).getText().toString());
		waitFor(() -> list.adapter != null);
		assertEquals("周晓", ((Singer) list.adapter.getItem(0)).getSingerName());
		list.listView.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(top(activity) instanceof SingerDetailFragment);
		assertEquals("1001", top(activity).getArguments().getString("singer_id"));

		// the groups are kept: offline, the next start lists them from their table
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A second openTab builds a new MainActivity, and the count is checked without waiting, so
		// the offline path must fill the adapter while the activity sets up.
		MusicFragment kept = (MusicFragment) openTab(1).getSupportFragmentManager().findFragmentById(R.id.fragment_music);
		assertEquals(2, kept.adapter.getCount());
	}

	@Test
	public void aReusedRowKeepsItsSingersCoverAndNoneOfItsFormerSinger() throws Exception {
		BrowseHost host = new BrowseHost();
		Bundle args = new Bundle();
		args.putString("list_title", "华语歌手");
		args.putString("list_url", "http://www.music.example/api/client/group/1.json");
		ListView list = host.open(new MusicListFragment(), args).listView;
		// Waits until rows are laid out and the first two rows show downloaded covers instead of
		// the player_default placeholder.
		waitFor(() -> list.getChildCount() > 2 && cover(list.getChildAt(0)) != R.drawable.player_default && cover(list.getChildAt(1)) != R.drawable.player_default);
		Adapter singers = list.getAdapter();
		// covers cleared as the settings do; the first singer's loads again
		AppState.singerCoverCache.clear();
		View first = singers.getView(0, null, list);
		waitFor(() -> cover(first) != R.drawable.player_default);
		// a row loading the second singer's cover is reused for the first, whose cover it keeps
		View cell = singers.getView(1, null, list), other = singers.getView(1, null, list);
		singers.getView(0, cell, list);
		waitFor(() -> cover(other) != R.drawable.player_default);
		assertTrue(cover(cell) != R.drawable.player_default);

		// cleared again; a finger moves the list: covers wait, and a row loading is reused for the next singer
		AppState.singerCoverCache.clear();
		View row = singers.getView(0, null, list), again = singers.getView(0, null, list);
		// A DOWN followed by a MOVE of 90 px starts a drag on the list, which holds back new cover
		// loads.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 10, 100, 0));
		// The row is rebound to singer 1 while its singer 0 load is still running.
		singers.getView(1, row, list);
		waitFor(() -> cover(again) != R.drawable.player_default);
		// Singer 0's load has finished (again shows it), yet row still shows the placeholder: the
		// late result is not applied to the rebound row, and singer 1's cover waits for the drag
		// to end.
		assertEquals(R.drawable.player_default, cover(row));
		// Lifting the finger ends the gesture that was started above.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	/** The drawable resource a row's cover shows; a loaded picture has none. */
	private static int cover(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.music_list_item_singer_cover)).getDrawable()).getCreatedFromResId();
	}
}
