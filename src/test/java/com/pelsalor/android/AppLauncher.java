/*
 * Resolves the package's launcher activity, starts the test music server, then follows a chain of
 * at most five screens. Each screen is built and set up from the intent that started it. The main
 * looper is then advanced until that screen queues a start of its own or about three seconds pass.
 * Its collected texts are printed, and the queued intent becomes the next screen.
 */
package com.pelsalor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.MusicServer;

/**
 * The start command (see README): runs the app in Robolectric as a launcher does, with the
 * replacement server, and prints each screen it opens with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		MusicServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Throws if no activity in the package declares the MAIN/LAUNCHER filter; when several do,
		// the first match is used.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		for (int screens = 0; next != null && screens < 5; screens++) {
			Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			// Each of up to 30 rounds sleeps 100 ms of real time for background work, then
			// advances the looper clock by 100 ms; peeking leaves the intent queued for the read
			// at the end of the loop.
			for (int i = 0; i < 30 && shadowOf(activity.getApplication()).peekNextStartedActivity() == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			StringBuilder texts = new StringBuilder();
			collectTexts(activity.getWindow().getDecorView(), texts);
			System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
			next = shadowOf(activity.getApplication()).getNextStartedActivity();
		}
	}

	/**
	 * Skips a hidden view together with its whole subtree; a screen showing Play and Stop yields "
	 * [Play] [Stop]".
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
