package com.pelsalor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.util.FileUtils;

import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class DownloadServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void queuedSongIsFetchedRecordedAndAnnounced() throws Exception {
		server.MusicServer.start();
		FileUtils.createDirectory(FileUtils.MUSIC_DIR);
		final List<String> updates = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updates.add(intent.getAction());
			}
		}, new IntentFilter("com.pelsalor.android.download_update"), Context.RECEIVER_NOT_EXPORTED);
		MusicSongDomain song = new MusicSongDomain();
		song.setSongId("30001");
		song.setSongName("晨光 a/b");
		song.setSongFilepath("http://www.music.example/mp3/30001.mp3");
		File file = new File(FileUtils.buildLocalPath(song.getSongName(), song.getSongId()));
		file.delete();

		DownloadDao dao = new DownloadDao(app);
		assertTrue(dao.findBySongId("30001").isEmpty());
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// a song with no file path is dropped and the queue goes on
		MusicSongDomain noPath = new MusicSongDomain();
		noPath.setSongId("30002");
		((DownloadBinder) service.onBind(new Intent())).addToQueue(noPath);
		((DownloadBinder) service.onBind(new Intent())).addToQueue(song);
		assertEquals("晨光 a/b加入下载队列", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 500 && (updates.isEmpty() || dao.findBySongId("30001").isEmpty()); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, updates.size());
		assertTrue(file.length() > 0);
		assertEquals("30001", ((MusicSongDomain) dao.findBySongId("30001").get(0)).getSongId());
		file.delete();
	}
}
