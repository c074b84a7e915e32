/*
 * Robolectric tests for the player bar at the foot of the main screen. Each test starts from
 * cleared static state in MusicService and MyApplication. It stores songs through ExitMusicDao as
 * the list left at exit, then starts MainActivity and checks what the bar shows and which activity
 * a tap on it starts. When a list was restored, the test also starts the MusicService that the
 * activity asked for, then picks a song from the play list popup.
 */
package com.pelsalor.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalor.android.MainActivity;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.activity.PlayActivity;
import com.pelsalor.android.activity.PlayingNoActivity;
import com.pelsalor.android.database.ExitMusicDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class PlayFooterFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshProcess() {
		MusicServer.start();
		// These statics outlive one test in the same JVM; setting them to null makes each test
		// begin as a fresh process would, with no playlist, player or app instance.
		MusicService.playlist = null;
		MusicService.mediaPlayer = null;
		MyApplication.instance = null;
	}

	private void save(String id, String name) {
		// Every saved song has the same singer and album, so the bar's singer line is the same
		// whichever song is current.
		MusicDomain song = new MusicDomain();
		song.setSongId(id);
		song.setSongName(name);
		song.setSingerName("周晓");
		song.setAlbumName("晨光");
		song.setSongPath("http://www.music.example/mp3/" + id + ".mp3");
		song.setSingerCover("http://img.music.example/images/singer/s75_1001.jpg");
		new ExitMusicDao(app).add(song);
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void restoresTheLastPlaylistFollowsTheServiceAndOpensThePlayer() {
		save("30001", "晨光");
		save("30002", "清晨");
		// Index 1 selects the second saved song, 30002, which is why the bar is expected to show
		// its name.
		MyApplication.prefs.setCurrentIndex(1);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals("清晨", text(activity, R.id.footer_player_song_name));
		assertEquals("周晓 - 晨光", text(activity, R.id.footer_player_singer));

		// the music service MainActivity starts takes the restored list
		Intent service = shadowOf(activity).getNextStartedService();
		// Runs the service from the exact intent that MainActivity started, with flags 0 and start
		// id 1, so the service picks up the list that was restored.
		Robolectric.buildService(MusicService.class, service).create().startCommand(0, 1);
		activity.findViewById(R.id.play_info).performClick();
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), player.getComponent().getClassName());
		// An extra of 1 is expected here; 0 is only the fallback that getIntExtra returns when the
		// extra is absent.
		assertEquals(1, player.getIntExtra("type", 0));

		// picking the first song in the play list popup: the service plays it, the bar shows it
		activity.findViewById(R.id.footer_palyer_list).performClick();
		ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.play_dialog_list);
		assertEquals(2, list.getCount());
		// Passes a real row view for position 0, so that choosing the first of the two songs
		// switches the bar back to 30001.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("晨光", text(activity, R.id.footer_player_song_name));
	}

	@Test
	public void withNothingToPlayTheBarOpensTheEmptyNotice() {
		// No songs have been saved and the statics are empty, so there is nothing to restore.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.play_info).performClick();
		assertEquals(PlayingNoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
