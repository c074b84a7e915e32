package com.pelsalor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MusicServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Notification before;

	private void send(String action, int position) {
		before = shadowOf(MyApplication.notificationManager).getNotification(667667);
		app.sendBroadcast(new Intent("com.pelsalor.android." + action).putExtra("position", position));
		ShadowLooper.idleMainLooper();
	}

	/** The name of the song the notification shows, once the song picked is playing. */
	private String playing() throws InterruptedException {
		String picked = MusicService.playlist.get(MyApplication.prefs.getCurrentIndex()).getSongName();
		// a song is prepared on a thread of its own, which then starts it and notifies anew
		for (int i = 0; i < 200 && !(MusicService.mediaPlayer.isPlaying() && picked.equals(shown())
				&& shadowOf(MyApplication.notificationManager).getNotification(667667) != before); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(MusicService.mediaPlayer.isPlaying());
		return shown();
	}

	private String shown() {
		Notification n = shadowOf(MyApplication.notificationManager).getNotification(667667);
		return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
	}

	@Test
	public void playsTheListAndFollowsThePlayModes() throws Exception {
		List<MusicDomain> list = new ArrayList<MusicDomain>();
		for (int i = 0; i < 3; i++) {
			MusicDomain song = new MusicDomain();
			song.setSongId("90" + i);
			song.setSongName("song" + i);
			song.setSongPath("mp3/90" + i + ".mp3");
			list.add(song);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtils.buildPlayUrl(song.getSongPath())),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
		MusicService service = controller.get();
		MyApplication.getInstance().setItems(list);

		send("jump_other", 1);
		assertEquals("song1", playing());
		assertEquals("901", MyApplication.prefs.getCurrentSongId());
		send("PAUSE", 0);
		assertFalse(MusicService.mediaPlayer.isPlaying());
		assertEquals(2, service.status);
		send("PLAY", 0);
		assertEquals("song1", playing());

		MyApplication.prefs.setPlayMode(0); // loop: next and previous wrap round
		send("NEXT", 0);
		assertEquals("song2", playing());
		send("NEXT", 0);
		assertEquals("song0", playing());
		send("PREVIOUS", 0);
		assertEquals("song2", playing());

		MyApplication.prefs.setPlayMode(3); // single: the song that is playing repeats
		send("NEXT", 0);
		assertEquals("song2", playing());

		MyApplication.prefs.setPlayMode(2); // random: a picked song is played, not a random one
		send("jump_other", 2);
		assertEquals("song2", playing());

		MyApplication.prefs.setPlayMode(1); // order: the end of the last song stops, with a toast
		shadowOf(MusicService.mediaPlayer).invokeCompletionListener();
		ShadowLooper.idleMainLooper();
		assertFalse(MusicService.mediaPlayer.isPlaying());
		assertEquals(2, service.status);
		assertEquals("已是列表最后一首", ShadowToast.getTextOfLatestToast());

		MediaPlayer player = MusicService.mediaPlayer; // stopping the service releases the player
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
