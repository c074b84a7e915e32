/*
 * Robolectric tests of PlayActivity with a song already playing. Before each test, a Robolectric
 * media player is prepared for a 200 s track, moved to 30 s and started. It is then placed with a
 * one-song playlist in MusicService's static fields, and DownloadService binding is wired up. The
 * tests wait on the screen's background work with a polling helper. They then check song details,
 * the fetched lyric, seeking, volume, the favourite, download and share actions, progress-thread
 * lifecycle and the server-side favourite toggle.
 */
package com.pelsalor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.MusicService;
import com.pelsalor.android.util.HashUtils;
import com.pelsalor.android.util.HttpUtils;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
	/**
	 * Deleted before each test, so its existence later shows that the screen fetched and saved the
	 * lyric.
	 */
	private static final File LYRIC = new File("/sdcard/Tunebox/lyric/30001.lrc");
	private static final String MP3 = "http://www.music.example/mp3/30001.mp3";
	private final Application app = org.robolectric.RuntimeEnvironment.getApplication();
	private MediaPlayer player;

	@Before
	public void playSong30001At30Seconds() throws Exception {
		MusicServer.start();
		LYRIC.delete();
		MusicDomain song = new MusicDomain();
		song.setSongId("30001");
		song.setSongName("晨光");
		song.setSingerName("周晓");
		song.setAlbumName("晨光");
		song.setSongPath(MP3);
		song.setAlbumCover("http://img.music.example/images/album/s100_2001.jpg");
		song.setSingerUrl("http://www.music.example/singer/singer_1001.html");
		song.setSingerCover("http://img.music.example/images/singer/s75_1001.jpg");
		// List.of is immutable, so the song list is copied into an ArrayList.
		MusicService.playlist = new ArrayList<>(java.util.List.of(song));
		MyApplication.prefs.setCurrentSongId("30001");
		// Duration 200000 ms with no preparation delay: 200 s shows as 03:20, and 30 s out of 200
		// s is the 15 percent progress asserted later.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo(200000, 0));
		player = new MediaPlayer();
		player.setDataSource(MP3);
		player.prepare();
		player.seekTo(30000);
		player.start();
		// Static state, cleared in @After so a later test never sees this player.
		MusicService.mediaPlayer = player;
		// the download service the screen binds to
		DownloadService downloads = Robolectric.buildService(DownloadService.class).create().get();
		// Only an intent equal to one for DownloadService gets this binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
				new ComponentName(app, DownloadService.class), downloads.onBind(null));
	}

	@After
	public void stopPlaying() {
		MusicService.mediaPlayer = null;
		MusicService.playlist = null;
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round; the
	 * final assert makes a timeout fail the test.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Each call clicks the more button again and returns the content of the newest popup.
	 */
	private static View moreMenu(PlayActivity activity) {
		activity.findViewById(R.id.play_more).performClick();
		return shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void showsThePlayingSongAndActsOnIt() throws Exception {
		PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("type", 1)).setup().get();
		// Waits for the share bitmap, the saved lyric and the elapsed-time label, all of which
		// arrive after setup.
		await(() -> activity.shareBitmap != null && LYRIC.exists() && "00:30".equals(text(activity.getWindow().getDecorView(), R.id.cur_time)));
		View page = activity.currentPageView;
		assertEquals("晨光", text(page, R.id.play_song_name));
		assertEquals("周晓 - 晨光", text(page, R.id.play_singer_name));
		assertSame(activity.shareBitmap, ((BitmapDrawable) activity.albumArt.getDrawable()).getBitmap());
		assertEquals(15, activity.progressSeekBar.getProgress());
		assertEquals("03:20", text(activity.getWindow().getDecorView(), R.id.total_time));
		// the fetched lyric is saved, then shown: at 6 s the second line is current
		assertTrue(new String(Files.readAllBytes(LYRIC.toPath()), "UTF-8").contains("[00:05.50]天亮了 窗外有光"));
		player.pause();
		// The pause keeps the player still during these checks, and 6000 ms lies past the 5500 ms
		// start of the line checked above.
		assertEquals(1, activity.lyricView.findCurrentIndex(6000));

		((ViewPager) activity.findViewById(R.id.myMesPager)).setCurrentItem(0);
		// Page 0 of the pager holds the playlist, and its first row shows the one queued song.
		assertEquals("晨光", text(activity.prevListView.getAdapter().getView(0, null, activity.prevListView), R.id.play_song_list_item_name));

		activity.progressSeekBar.setProgress(50);
		// The listener is fired by hand after setting 50; 50 percent of 200000 ms is the 100000 ms
		// position asserted.
		shadowOf(activity.progressSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.progressSeekBar);
		ShadowLooper.idleMainLooper();
		assertEquals(100000, player.getCurrentPosition());

		View menu = moreMenu(activity);
		SeekBar volume = (SeekBar) menu.findViewById(R.id.play_voice_seekbar);
		// Reports progress 5 as if it came from the user, and the music stream volume follows it.
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 5, true);
		assertEquals(5, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		menu.findViewById(R.id.play_more_collect).performClick();
		MusicSongDomain collected = (MusicSongDomain) new CollectDao(app).findBySongId("30001").get(0);
		// The favourite row keeps the singer cover taken from the playing song.
		assertEquals("http://img.music.example/images/singer/s75_1001.jpg", collected.getSingerCover());

		menu.findViewById(R.id.play_more_download).performClick();
		assertEquals("晨光加入下载队列", ShadowToast.getTextOfLatestToast());

		menu.findViewById(R.id.play_more_share).performClick();
		UMSocialService share = UMSocialService.opened.get(UMSocialService.opened.size() - 1);
		// The link and the share text are rebuilt the same way here; the text runs straight into
		// the link with no separator.
		String link = "http://www.musicsite.example/player/" + HashUtils.hash("30").substring(0, 2) + "/player_30001.html";
		assertEquals("推荐一首周晓的《晨光》（来自@示例电台）" + link, share.shareContent);
		// The shared image is the same bitmap object that is shown as album art.
		assertSame(activity.shareBitmap, share.shareMedia.bitmap);
		assertEquals(link, share.getConfig().wxUrl);
	}

	@Test
	public void progressThreadsEndWhenTheScreenPausesAndCloses() throws Exception {
		ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class).setup();
		PlayActivity activity = screen.get();
		// lyricThread is set after setup, so the test waits for it before pausing.
		await(() -> activity.lyricThread != null);
		screen.pause();
		await(() -> !progressThreadRuns(activity));
		screen.resume();
		// Checked without waiting, because resuming must start a new progress thread at once.
		assertTrue(progressThreadRuns(activity));
		screen.pause().stop().destroy();
		// After destroy, the lyric thread must end within one second.
		activity.lyricThread.join(1000);
		assertFalse(activity.lyricThread.isAlive());
	}

	private static boolean progressThreadRuns(PlayActivity activity) {
		// Scans all live threads for a PlayProgressThread tied to this activity through its
		// activity field.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof PlayProgressThread && ((PlayProgressThread) t).activity == activity);
	}

	@Test
	public void loggedInFavouriteIsToggledOnTheServer() throws Exception {
		// Logs in over HTTP and stores the name and token in prefs, so the screen acts for that
		// user.
		JSONObject login = new JSONObject(HttpUtils.postForm("http://my.musicsite.example/service/client/login.json",
				Map.of("user_login", "tester", "user_passwd", "tester123"), ""));
		MyApplication.prefs.setUserName("tester");
		MyApplication.prefs.setAuthToken(login.getJSONObject("response").getString("token"));
		// song 30001 is among tester's favourites, here and on the server
		new IsCollectDao(app).add("30001");
		PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
		// The saved lyric marks the point after which the menu is opened.
		await(LYRIC::exists);
		View collect = moreMenu(activity).findViewById(R.id.play_more_collect);
		collect.performClick();
		// The first tap removes the local marker once the server answers, and the second tap
		// restores it; each step is awaited.
		await(() -> new IsCollectDao(app).findBySongId("30001").isEmpty());
		collect.performClick();
		await(() -> !new IsCollectDao(app).findBySongId("30001").isEmpty());
		assertEquals(R.drawable.play_has_collect, shadowOf(((android.widget.ImageView) collect).getDrawable()).getCreatedFromResId());
		// The server-side toggle leaves the local CollectDao table empty.
		assertTrue(new CollectDao(app).getAll().isEmpty());
	}
}
