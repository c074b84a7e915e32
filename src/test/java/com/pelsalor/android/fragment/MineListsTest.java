/*
 * Tests the Mine screens' song and album lists under Robolectric against the replacement server:
 * local downloads, guest favourites kept in CollectDao, a logged-in user's favourites fetched in
 * pages, and the user's albums. open puts each screen into a bare FragmentActivity whose
 * main_tab_ll container comes from contain. Before that, startServer has started the server, made
 * the folders and bound a live DownloadService. Tests that change the user's favourites on the
 * server undo the change in a finally block, since the other tests read the same account's
 * favourites. assertPlays checks a play from the last broadcast and the last started service.
 */
package com.pelsalor.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.HotAlbum;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.MusicService;
import com.pelsalor.android.util.FileUtils;
import com.pelsalor.android.util.HttpUtils;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My downloads, my favourites (guest and user) and my albums, opened as MineFragment's menu opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MineListsTest {
	/**
	 * assertPlays expects every song URL to be MP3 followed by the song id and .mp3.
	 */
	private static final String MP3 = "http://www.music.example/mp3/", COVER = "http://img.music.example/images/album/s100_2001.jpg";
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		server.MusicServer.start();
		FileUtils.createDirectory(FileUtils.MUSIC_DIR);
		FileUtils.createDirectory("/sdcard/Tunebox/images/share/"); // as MainActivity makes it
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// The binder is registered on the application, so a screen's bindService reaches this
		// service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
	}

	@Test
	public void myDownloadsAreListedPlayedAndDeletedWithOrWithoutTheirFile() throws Exception {
		DownloadDao downloads = new DownloadDao(app);
		downloads.add("周晓", "晨光", "30001", "晨光", MP3 + "30001.mp3", "2001", "1001", "CG", "", "", COVER, "", "");
		downloads.add("周晓", "晨光", "30002", "清晨", MP3 + "30002.mp3", "2001", "1001", "QC", "", "", COVER, "", "");
		// Each download gets a file at the local path built from its title and id, so deleting can
		// be checked against the disk.
		File first = new File(FileUtils.buildLocalPath("晨光", "30001")), second = new File(FileUtils.buildLocalPath("清晨", "30002"));
		first.createNewFile();
		second.createNewFile();
		MineDownloadFragment fragment = new MineDownloadFragment();
		open(fragment);
		ListView list = (ListView) fragment.getView().findViewById(R.id.mine_list);
		assertEquals("2首歌曲", ((TextView) fragment.getView().findViewById(R.id.mine_music_count)).getText().toString());

		// Here list row 1 holds song 30001, so clicking it plays position 1.
		list.performItemClick(row(list, 1), 1, 1);
		assertPlays(1, "30001");
		// Tapping the row under the songs must start nothing new, so the last play is still that
		// of 30001.
		BrowseHost.tap(list, 2); // the count row under the songs
		assertPlays(1, "30001");

		// Choosing delete_sd_ll before confirming removes the file as well as the record.
		row(list, 1).findViewById(R.id.mine_delete_iv).performClick();
		fragment.popupWindow.getContentView().findViewById(R.id.delete_sd_ll).performClick();
		fragment.popupWindow.getContentView().findViewById(R.id.delete_sure).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(first.exists());
		assertTrue(downloads.findBySongId("30001").isEmpty());
		// idle lets the list redraw, so row 0 is then the song that remains.
		idle();
		row(list, 0).findViewById(R.id.mine_delete_iv).performClick();
		fragment.popupWindow.getContentView().findViewById(R.id.delete_sure).performClick();
		// Confirming without that option leaves the file in place, which delete must still find;
		// the table is then empty and the count reads zero.
		assertTrue(second.delete());
		assertEquals(0, downloads.getAll().size());
		assertEquals("0首歌曲", ((TextView) fragment.getView().findViewById(R.id.mine_music_count)).getText().toString());
	}

	@Test
	public void guestFavouritesArePlayedDownloadedSharedAndRemoved() throws Exception {
		new CollectDao(app).add("周晓", "晨光", "30002", "清晨", MP3 + "30002.mp3", "2001", "1001", "QC", "", "", COVER, "", "");
		File file = new File(FileUtils.buildLocalPath("清晨", "30002"));
		// The file is removed first, so the download started from the favourite has to write it
		// afresh.
		file.delete();
		CollectFragment fragment = new CollectFragment();
		FragmentActivity activity = open(fragment);
		ListView list = (ListView) fragment.getView().findViewById(R.id.mine_list);
		assertEquals("1首歌曲", ((TextView) activity.findViewById(R.id.tv_alum_count)).getText().toString());

		list.performItemClick(row(list, 0), 0, 0);
		assertPlays(0, "30002");

		row(list, 0).findViewById(R.id.mine_collect_iv).performClick();
		// The download counts as done once DownloadDao has the song and the file is not empty.
		waitFor(() -> !new DownloadDao(app).findBySongId("30002").isEmpty() && file.length() > 0);
		assertTrue(file.delete());

		// Shares are counted before the tap, so the new share is the entry at that index.
		int shared = UMSocialService.opened.size();
		row(list, 0).findViewById(R.id.mine_share_iv).performClick();
		waitFor(() -> UMSocialService.opened.size() > shared);
		assertTrue(UMSocialService.opened.get(shared).shareContent.contains("《清晨》"));

		row(list, 0).findViewById(R.id.mine_delete_iv).performClick();
		// Removing a guest favourite takes effect at once, with no wait: toast, empty table and
		// empty adapter.
		assertEquals("清晨取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new CollectDao(app).getAll().size());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void userFavouritesComeTwentyAPageAndAreUnfavourited() throws Exception {
		String token = logIn();
		// 30002, plus 30003 to 30022 without 30011, makes twenty ids; with the account's three
		// existing favourites that is 23, a full first page of 20 and a second page of 3.
		StringBuilder extra = new StringBuilder("30002");
		for (int id = 30003; id <= 30022; id++)
			if (id != 30011)
				extra.append(',').append(id);
		Map<String, String> form = new HashMap<String, String>();
		form.put("id", extra.toString());
		form.put("action", "fav");
		// The extra favourites are added straight on the server with the user's token.
		HttpUtils.postForm("http://my.music.example/service/client/fav_song.json", form, token);
		try {
			MineCollectFragment fragment = new MineCollectFragment();
			FragmentActivity activity = open(fragment);
			waitFor(() -> fragment.songs.size() == 20);
			assertEquals("20首歌曲", ((TextView) activity.findViewById(R.id.tv_alum_count)).getText().toString());

			// Selecting row 20, past the first page, and idling puts the list at its end.
			fragment.listView.setSelection(20);
			idle();
			for (int state : new int[] { 1, 2, 0 }) // a fling that comes to rest: one page
				shadowOf(fragment.listView).getOnScrollListener().onScrollStateChanged(fragment.listView, state);
			// One rest at the end requests exactly page 2.
			assertEquals(2, fragment.page);
			waitFor(() -> fragment.songs.size() == 23);
			// The last of the 23 songs is 30001.
			assertEquals("30001", fragment.songs.get(22).getSongId());

			// The first song is 30022 before unfavouriting; afterwards the list reloads to 20
			// songs headed by 30021.
			String unfavoured = fragment.songs.get(0).getSongId();
			fragment.listView.setSelection(0);
			idle();
			row(fragment.listView, 0).findViewById(R.id.mine_delete_iv).performClick();
			waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()) && fragment.songs.size() == 20);
			assertEquals("30021", fragment.songs.get(0).getSongId());
			assertEquals("30022", unfavoured);
		} finally {
			// Unfavouriting the same ids restores the account even when an assertion fails.
			form.put("action", "unfav");
			HttpUtils.postForm("http://my.music.example/service/client/fav_song.json", form, token);
		}
	}

	@Test
	public void unfavouritingTheLastFavouriteEmptiesTheList() throws Exception {
		String token = logIn();
		Map<String, String> form = new HashMap<String, String>();
		// Only 30001 stays favoured, so one delete empties the list.
		form.put("id", "30011,40001");
		form.put("action", "unfav");
		HttpUtils.postForm("http://my.music.example/service/client/fav_song.json", form, token);
		try {
			MineCollectFragment fragment = new MineCollectFragment();
			FragmentActivity activity = open(fragment);
			waitFor(() -> fragment.songs.size() == 1);
			row(fragment.listView, 0).findViewById(R.id.mine_delete_iv).performClick();
			// Real sleeps with no idling wait, for up to 5 s, until the handler has message 128
			// queued, so it has not yet been handled.
			for (int i = 0; i < 500 && !fragment.handler.hasMessages(128); i++)
				Thread.sleep(10);
			synchronized (BrowseHost.serverLock()) { // the reload stays under way
				// With the server held, idle handles only the queued message: the toast shows and
				// the row goes before any reload can answer.
				idle();
				assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
				assertEquals(0, fragment.listView.getChildCount()); // no row left of the song
			}
			// Once the lock is released, the reload answers and the count reads zero songs.
			waitFor(() -> "0首歌曲".equals(((TextView) activity.findViewById(R.id.tv_alum_count)).getText().toString()));
			assertEquals(0, fragment.listView.getChildCount());
			assertEquals(View.GONE, fragment.allDownloadLayout.getVisibility());
		} finally {
			// Restoring all three favourites puts back what the other tests expect.
			form.put("id", "30001,30011,40001");
			form.put("action", "fav");
			HttpUtils.postForm("http://my.music.example/service/client/fav_song.json", form, token);
		}
	}

	@Test
	public void userFavouritesOpenAgainWhenTheirScreenIsRebuilt() throws Exception {
		logIn();
		ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
		MineCollectFragment fragment = new MineCollectFragment();
		contain(first.get()).getSupportFragmentManager().beginTransaction().add(R.id.main_tab_ll, fragment).commit();
		idle();
		waitFor(() -> fragment.songs.size() == 3);
		// rebuilt as after a turn of the phone: the list's state comes back before the reply
		Bundle state = new Bundle();
		// State is saved between stop and destroy, as the system does before it rebuilds an
		// activity.
		first.pause().stop().saveInstanceState(state).destroy();
		ActivityController<FragmentActivity> again = Robolectric.buildActivity(FragmentActivity.class).create(state);
		// The container is set right after create and before start, so the restored fragment's
		// view has main_tab_ll to go into.
		contain(again.get());
		again.start().postCreate(state).resume().visible();
		MineCollectFragment rebuilt = (MineCollectFragment) again.get().getSupportFragmentManager().findFragmentById(R.id.main_tab_ll);
		// The rebuilt fragment, not the old one, must load the three songs again.
		waitFor(() -> rebuilt.songs.size() == 3);
	}

	@Test
	public void myAlbumsComeFromTheServerAndOpenTheirSongs() throws Exception {
		logIn();
		// The image folder is emptied before the screen opens, so no cover left by another test is
		// on disk.
		FileUtils.resetDir("/sdcard/Tunebox/images/");
		MineAlbumFragment fragment = new MineAlbumFragment();
		FragmentActivity activity = open(fragment);
		waitFor(() -> fragment.albums != null);
		assertEquals("共3张专辑", fragment.albumCountText.getText().toString());
		assertEquals("雨季", ((HotAlbum) fragment.albums.get(0)).getAlbumName());
		ListView list = fragment.albumListView;
		// Waits until none of the three rows still shows the placeholder, meaning every cover has
		// been set.
		waitFor(() -> {
			for (int i = 0; i < 3; i++)
				if (shadowOf(((ImageView) row(list, i).findViewById(R.id.mine_item_img)).getDrawable()).getCreatedFromResId() == R.drawable.home_gridview_default)
					return false;
			return true;
		});

		list.performItemClick(row(list, 0), 0, 0);
		idle();
		SongListFragment songs = (SongListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_tab_ll);
		// Opening an album adds the song list over the albums and hides the album screen.
		assertTrue(songs.isVisible() && fragment.isHidden());
		assertEquals("http://www.music-service.example/api/client/album/2004.json", songs.getArguments().getString("song_list_url"));
		// The song list fetches its songs itself, and four arrive for this album.
		waitFor(() -> songs.songs != null && songs.songs.size() == 4);
	}

	/** The host: an activity holding main_tab_ll, into which the screen is added as MineFragment adds it. */
	private FragmentActivity open(Fragment fragment) {
		// setup brings the activity to resumed before contain gives it its content view.
		FragmentActivity activity = contain(Robolectric.buildActivity(FragmentActivity.class).setup().get());
		// The screen is added with a back stack entry, as MineFragment adds it, and idle runs the
		// commit.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.main_tab_ll, fragment).addToBackStack(null).commit();
		idle();
		return activity;
	}

	/**
	 * Returns the same activity so the call can be used inline.
	 */
	private static FragmentActivity contain(FragmentActivity activity) {
		LinearLayout tab = new LinearLayout(activity);
		tab.setId(R.id.main_tab_ll);
		activity.setContentView(tab);
		return activity;
	}

	/**
	 * Logs in an existing test account and stores its name and token as the app's login does; the
	 * token is returned for direct server calls.
	 */
	private String logIn() throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		form.put("user_login", "tester");
		form.put("user_passwd", "tester123");
		String reply = HttpUtils.postForm("http://my.musicsite.example/service/client/login.json", form, "");
		String token = new JSONObject(reply).getJSONObject("response").getString("token");
		MyApplication.prefs.setUserName("tester");
		MyApplication.prefs.setAuthToken(token);
		return token;
	}

	private void assertPlays(int position, String songId) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent jump = sent.get(sent.size() - 1);
		assertEquals("com.pelsalor.android.jump_other", jump.getAction());
		// A default of -1 makes a missing position extra fail the check.
		assertEquals(position, jump.getIntExtra("position", -1));
		assertEquals(MP3 + songId + ".mp3", jump.getStringExtra("url"));
		// The application's play list must hold that song at that position.
		assertEquals(songId, app.getItems().get(position).getSongId());
		List<Intent> started = shadowOf(app).getAllStartedServices();
		// The last service started must be MusicService.
		assertEquals(MusicService.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
	}

	private static View row(ListView list, int position) {
		// Only on-screen rows are children, so the position is offset by the first visible one; a
		// row off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void idle() {
		// Each idle runs 50 ms of main looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of a 10 ms sleep and an idle, about 5 s of real time; the final
		// assert fails the test on timeout.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
