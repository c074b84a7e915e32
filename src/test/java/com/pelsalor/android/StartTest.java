/*
 * Robolectric tests of the app's start path: the splash screen choosing between the guide and the
 * main screen, the online version check with its splash image, and the menu popup's exit saving
 * the playlist. The application shadow only records started activities and services, so each test
 * reads the queued intent and builds the next component from it by hand.
 */
package com.pelsalor.android;

import static com.pelsalor.android.fragment.BrowseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelsalor.android.database.ExitMusicDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.service.MusicService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StartTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/**
	 * Consumes the next queued activity start and returns its class name, or null when nothing was
	 * started.
	 */
	private String nextStarted() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void firstStartShowsGuideWhoseButtonOpensMainThenNeverAgain() {
		Robolectric.setupActivity(SplashActivity.class);
		// Peeked before nextStarted consumes it, so the same intent both passes the assertion and
		// builds the guide.
		Intent guideIntent = shadowOf(app).peekNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), nextStarted());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		ViewFlow flow = (ViewFlow) guide.findViewById(R.id.viewflow);
		flow.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		// Clicks the start button on every page where it is visible, instead of assuming which
		// page holds it.
		for (int i = 0; i < flow.getChildCount(); i++) {
			View start = flow.getChildAt(i).findViewById(R.id.guide_start_btn);
			if (start.getVisibility() == View.VISIBLE)
				start.performClick();
		}
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertTrue(guide.isFinishing());

		// Later start without a network: a toast, then the main screen, no guide.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network sends the second start down the offline path, and the
		// guide-shown state left by the first half keeps the guide away.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(SplashActivity.class);
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertEquals("无网络可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void laterStartOnlineFetchesVersionShowsItsSplashThenMain() throws Exception {
		server.MusicServer.start();
		// Marked up front so this start skips the guide branch and reaches the version check.
		MyApplication.prefs.markGuideShown();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		ImageView view = (ImageView) splash.findViewById(R.id.splash_iv);
		// The reply asks for its splash image, which replaces the packaged splash_picture.
		waitFor(() -> shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.splash_picture);
		// Polled because the move to the main screen comes only after the fetched reply is
		// handled.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertEquals("1.1", app.versionInfo.getVersion());
	}

	@Test
	public void exitButtonSavesThePlaylist() throws Exception {
		MusicDomain song = new MusicDomain();
		song.setSongId("11");
		List<MusicDomain> list = new ArrayList<MusicDomain>();
		list.add(song);
		MyApplication.getInstance().setItems(list);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// MainActivity queues a MusicService start, and the test creates and starts that service
		// from the queued intent.
		Robolectric.buildService(MusicService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// An ARGB colour with alpha 0x80 and black channels, which gives a half-transparent black
		// backdrop.
		assertEquals(0x80000000, ((ColorDrawable) popup.getBackground()).getColor());
		popup.getContentView().findViewById(R.id.exit_btn).performClick();
		// The save runs on its own thread and then queues the exit, which ends the process, on the
		// main looper: the test waits for the thread and never runs the queued exit.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getSimpleName().equals("ExitThread"))
				thread.join();
		assertEquals("11", ((MusicDomain) new ExitMusicDao(app).getAll().get(0)).getSongId());
	}

}
