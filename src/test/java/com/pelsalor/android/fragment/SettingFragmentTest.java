/*
 * Robolectric tests for the settings tab: the update check and download, the about page, clearing
 * the cache, the push and Wi-Fi switches and the quality choice kept for the next start, signing
 * out, and a forced update shown on Home. startWithServerVersion sets the version that MusicServer
 * offers and runs SplashActivity until the app holds that version info. served keeps a copy of the
 * server's version map from before each test, and the map is put back from it after the test.
 */
package com.pelsalor.android.fragment;

import static com.pelsalor.android.fragment.MusicFragmentTest.openTab;
import static com.pelsalor.android.fragment.MusicFragmentTest.top;
import static com.pelsalor.android.fragment.BrowseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.SplashActivity;
import com.pelsalor.android.activity.ProtocolActivity;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.database.IsCollectDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.MusicServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingFragmentTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	/**
	 * A copy made per test instance, so that values a test changes in the shared
	 * MusicServer.version map can be copied back afterwards.
	 */
	private final Map<String, String> served = new HashMap<String, String>();

	@Before
	public void server() {
		MusicServer.start();
		served.putAll(MusicServer.version);
	}

	@After
	public void restoreServedVersion() {
		MusicServer.version.putAll(served);
	}

	/** A later start of the app, which fetches the version the server offers. */
	private void startWithServerVersion(String version) throws Exception {
		MusicServer.version.put("version", version);
		// Marks the guide as seen, so the splash takes the path of a later start, which fetches
		// the version.
		MyApplication.prefs.markGuideShown();
		Robolectric.setupActivity(SplashActivity.class);
		// Waits for the exact version requested, so the info from an earlier start cannot pass the
		// check.
		waitFor(() -> app.versionInfo != null && version.equals(app.versionInfo.getVersion()));
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static int icon(FragmentActivity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void checkUpdateOffersANewerVersionAndDownloadsItOrSaysItIsTheNewest() throws Exception {
		startWithServerVersion("1.1");
		FragmentActivity activity = openTab(3);
		File apk = new File("/sdcard/Tunebox/update/music-1.1.apk");
		// Removes any file left from an earlier run, so the length check below can only pass for a
		// fresh download.
		apk.delete();
		activity.findViewById(R.id.check_update).performClick();
		ShadowLooper.idleMainLooper();
		View dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		assertEquals(served.get("description"), text(dialog, R.id.version_message));
		dialog.findViewById(R.id.delete_sure).performClick();
		// the package is saved into the update folder, then offered for install
		Intent[] install = new Intent[1];
		waitFor(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction()))
				install[0] = next;
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertTrue(apk.length() > 0);

		// The server now offers 1.0, the same as the about page's V1.0, so the check reports the
		// newest version instead of offering a dialog.
		startWithServerVersion("1.0");
		activity.findViewById(R.id.check_update).performClick();
		assertEquals(app.getString(R.string.has_newest), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutClearCacheAndTheSwitchesKeptForTheNextStart() throws Exception {
		FragmentActivity activity = openTab(3);
		activity.findViewById(R.id.about_yiting).performClick();
		ShadowLooper.idleMainLooper();
		View about = top(activity).getView();
		assertEquals("V1.0", text(about, R.id.fragment_setting_version));
		about.findViewById(R.id.fragment_setting_protocol).performClick();
		assertEquals(ProtocolActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		about.findViewById(R.id.mine_return_btn).performClick();
		ShadowLooper.idleMainLooper();
		// Return leaves no page over the tabs.
		assertNull(top(activity));

		File cached = new File("/sdcard/Tunebox/images/share/cover.jpg");
		// createNewFile is asserted to be true, so the share images folder must already exist and
		// the file must not.
		assertTrue(cached.createNewFile());
		// Replaced by a plain file on every run, so clearing the cache has to cope with a file
		// where a folder is expected; the file is still there afterwards, because delete() returns
		// true.
		File plain = new File("/sdcard/Tunebox/download"); // a cache path that is a plain file
		plain.delete();
		assertTrue(plain.createNewFile());
		// A null value is enough to make the cache non-empty, so the check below shows that
		// clearing empties it.
		AppState.singerCoverCache.put("cover", null);
		activity.findViewById(R.id.setting_clear).performClick();
		ShadowLooper.idleMainLooper();
		activity.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.delete_sure).performClick();
		assertTrue(plain.delete());
		assertFalse(cached.exists());
		assertTrue(AppState.singerCoverCache.isEmpty());

		activity.findViewById(R.id.auto_push_ll).performClick();
		assertTrue(JPushInterface.stopped);
		activity.findViewById(R.id.wifi_ll).performClick();
		activity.findViewById(R.id.gao_quality_rb).performClick();
		// A new activity reads the switch states that were kept: push is off (the normal icon),
		// Wi-Fi only is on (the pressed icon), and high quality is still selected.
		activity = openTab(3);
		assertEquals(R.drawable.mine_edit_checkbox_normal, icon(activity, R.id.push_check));
		assertEquals(R.drawable.mine_edit_checkbox_press, icon(activity, R.id.wifi_only));
		assertTrue(((RadioButton) activity.findViewById(R.id.gao_quality_rb)).isChecked());
		// A second tap turns push back on.
		activity.findViewById(R.id.auto_push_ll).performClick();
		assertFalse(JPushInterface.stopped);
	}

	@Test
	public void signOutForgetsTheAccountAndTheMineTabFollows() throws Exception {
		MyApplication.prefs.setUserName("tester");
		MyApplication.prefs.setAuthToken("token");
		new IsCollectDao(app).add("30001");
		FragmentActivity activity = openTab(3);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.quite_btn).getVisibility());
		activity.findViewById(R.id.quite_btn).performClick();
		ShadowLooper.idleMainLooper();
		// After sign-out, the name and token read back as "default".
		assertEquals("default", MyApplication.prefs.getUserName());
		assertEquals("default", MyApplication.prefs.getAuthToken());
		assertTrue(new IsCollectDao(app).getAll().isEmpty());
		// The Mine tab, built earlier in the same activity, has to switch to showing the sign-in
		// button.
		MusicFragmentTest.tap(activity, 2);
		MineFragment mine = (MineFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_mine);
		assertEquals(View.VISIBLE, mine.signButton.getVisibility());
		assertEquals(View.GONE, mine.nameText.getVisibility());
	}

	@Test
	public void aForcedNewerVersionOpensTheUpdateDialogOnHome() throws Exception {
		// With force_update set and a newer version offered, the dialog is expected on Home
		// without any tap.
		MusicServer.version.put("force_update", "yes");
		startWithServerVersion("1.1");
		FragmentActivity activity = openTab(0);
		View dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		assertEquals(served.get("description"), text(dialog, R.id.version_message));
	}
}
