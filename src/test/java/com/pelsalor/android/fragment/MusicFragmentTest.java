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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelsalor.android.MainActivity;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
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
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/** Starts the main screen and taps one of its tabs: 0 Home, 1 Music, 2 Mine, 3 Settings. */
	static FragmentActivity openTab(int tab) throws InterruptedException {
		// the home banner reports its selection after layout, as on a device, not at once
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		bindable(Robolectric.buildService(DownloadService.class).create().get());
		bindable(Robolectric.buildService(VersionUpdatedService.class).create().get());
		FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
		// the home banner turns every 3 s, and a turn never ends on a frozen clock: a finger stops it
		View banner = activity.findViewById(R.id.adgallery);
		waitFor(() -> ((AdapterView<?>) banner).getAdapter() != null);
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tap(activity, tab);
		return activity;
	}

	/** Taps a tab of the main screen. */
	static void tap(FragmentActivity activity, int tab) {
		((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(tab).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Robolectric binds no service by itself: the screens get the service's own binder. */
	private static void bindable(Service service) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service.getClass()),
				new ComponentName(app, service.getClass()), service.onBind(null));
	}

	/** The page last opened over the tabs, or null. */
	static Fragment top(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_tab_ll);
	}


	@Test
	public void groupsFromTheServerListTheirSingersWhoOpenTheSingerPage() throws Exception {
		MusicServer.start();
		FragmentActivity activity = openTab(1);
		MusicFragment music = (MusicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_music);
		waitFor(() -> music.adapter != null);
		assertEquals("2组分类", music.countText.getText().toString());
		assertEquals(2, new MusicTableDao(app).getAll().size());

		music.getView().findViewById(R.id.home_edit_ll).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(top(activity) instanceof SearchFragment);
		assertEquals("1", top(activity).getArguments().getString("search_type"));
		activity.onBackPressed();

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
		MusicFragment kept = (MusicFragment) openTab(1).getSupportFragmentManager().findFragmentById(R.id.fragment_music);
		assertEquals(2, kept.adapter.getCount());
	}
}
