/*
 * Builds a bare host for the browse screens in Robolectric tests, and offers helpers that drive
 * it. The constructor starts the replacement server, makes the music and share folders, gives the
 * activity a main_tab_ll container and points bindService at a live DownloadService. open then
 * stacks screens into that container, each one hiding the screen before it, which current tracks.
 * The static helpers log a user in, expose the server's lock, and feed touch events to lists and
 * pull-to-refresh views, each followed by running the main looper so the work they post happens.
 */
package com.pelsalor.android.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.util.FileUtils;
import com.pelsalor.android.util.HttpUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Hosts the browse screens until the tabs exist: a FragmentActivity holding main_tab_ll, with the
 * replacement server running and DownloadService answering the screens' bindService.
 */
public final class BrowseHost {
	/**
	 * Built through setup, so the activity is already created, started and resumed when the
	 * constructor gives it its content view.
	 */
	final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	/**
	 * A blank placeholder added first, so the first open has a screen to hide; after that it
	 * always names the screen added last.
	 */
	private Fragment current = new Fragment();

	BrowseHost() {
		server.MusicServer.start();
		FileUtils.createDirectory(FileUtils.MUSIC_DIR);
		FileUtils.createDirectory("/sdcard/Tunebox/images/share/");
		LinearLayout container = new LinearLayout(activity);
		container.setId(R.id.main_tab_ll);
		activity.setContentView(container);
		// The service is created, and the binder from its onBind is registered for the
		// DownloadService component, so a bindService from a screen connects to this instance.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, DownloadService.class), service.onBind(null));
		// Idling the looper after the commit runs the transaction, so the placeholder is really
		// added before open tries to hide it.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.main_tab_ll, current).commit();
		ShadowLooper.idleMainLooper();
	}

	/** The app's transaction: add the screen with its arguments, hide the current one, back stack. */
	<T extends Fragment> T open(T screen, Bundle args) {
		// Arguments are set before the transaction, while the fragment is not yet added.
		screen.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().add(R.id.main_tab_ll, screen)
				.hide(current).show(screen).addToBackStack(null).commit();
		// current moves only once the transaction has run, so the next open hides this screen.
		ShadowLooper.idleMainLooper();
		current = screen;
		return screen;
	}

	/** Runs the main looper until the condition holds, while the fetch threads work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds of a 10 ms sleep and a looper idle, about 10 s at least, giving
		// background threads real time and the main looper the chance to deliver what they post;
		// the final assert turns a timeout into a test failure.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Signs up and in a user of these tests only, keeping the account and token as the login does. */
	static void logIn() throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		form.put("user_login", "browser");
		form.put("user_passwd", "browser123");
		form.put("user_email", "browser@music.example");
		// The registration reply is ignored; the login that follows sends the same form, and its
		// JSON reply carries the token under response.token.
		HttpUtils.postForm("http://my.music.example/service/client/register.json", form, "");
		String reply = HttpUtils.postForm("http://my.music.example/service/client/login.json", form, "");
		MyApplication.prefs.setUserName("browser");
		MyApplication.prefs.setAuthToken(new JSONObject(reply).getJSONObject("response").getString("token"));
	}

	/** While this is held, the replacement server answers no request. */
	static Object serverLock() throws Exception {
		// LOCK is a static field of the server, so it is read with a null receiver after being
		// made accessible; callers synchronize on the returned object.
		Field lock = server.MusicServer.class.getDeclaredField("LOCK");
		lock.setAccessible(true);
		return lock.get(null);
	}

	/** A finger tapping the list's row at position: the list acts only on a row it takes as enabled. */
	static void tap(ListView list, int position) {
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one; a row scrolled out of view gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		long t = SystemClock.uptimeMillis();
		// The touch lands at x 10, halfway down the row: a row with top 120 and height 60 is
		// touched at y 150.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		// A second of looper time lets the list run what it posted for the touch, such as the
		// click itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Whether an album cell shows a cover rather than the placeholder. */
	static boolean coverLoaded(View cell) {
		// A drawable made from a resource reports that resource's id, so any id other than the
		// placeholder's means a cover image was set instead.
		return shadowOf(((ImageView) cell.findViewById(R.id.music_album_item_image)).getDrawable()).getCreatedFromResId() != R.drawable.home_gridview_default;
	}

	/** A finger dragging the pull-to-refresh view up from its bottom edge, then the 1 s the screen waits. */
	static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		// For a view 200 high, the finger goes down at 199, moves through 189, 99 and 0 one
		// millisecond apart, then lifts at t + 9 on the top edge.
		int bottom = view.getHeight() - 1;
		int[] ys = { bottom, bottom - 10, bottom / 2, 0 };
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 10, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
