/*
 * Runs the app's transport tasks on the test thread and feeds their reply texts to ApiParser,
 * checking catalogue pages, paging, search filters, registration and login. Each task reports
 * through a Handler. The reply helper runs the task, drains the main looper and keeps the text of
 * its 128 message.
 */
package com.pelsalor.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsalor.android.domain.HomeRecommendList;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.domain.SearchSuggestItem;
import com.pelsalor.android.domain.SongHome;
import com.pelsalor.android.parser.ApiParser;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.MusicServer;

/** The transport tasks and ApiParser against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRepliesTest {
	private final ApiParser parser = new ApiParser(RuntimeEnvironment.getApplication());

	@BeforeClass
	public static void startServer() {
		MusicServer.start();
	}

	/**
	 * Lets one helper run any task type: given a handler, it returns the runnable that will report
	 * to it.
	 */
	interface Task {
		Runnable with(Handler handler);
	}

	/** Runs a task as the app does and returns the text of its 128 message; a 256 fails. */
	static String reply(Task task) {
		// A one-slot array, because the anonymous handler can only write to an effectively final
		// local.
		final String[] text = new String[1];
		task.with(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				assertNotEquals("task failed", 256, msg.what);
				// Messages other than 128 and 256 are ignored, and if no 128 arrives the reply is
				// null.
				if (msg.what == 128)
					text[0] = (String) msg.obj;
			}
		}).run();
		// Delivers the messages the task posted, which fills text[0].
		shadowOf(Looper.getMainLooper()).idle();
		return text[0];
	}

	/**
	 * Plain GET through TextFetchTask, the form most catalogue checks use.
	 */
	static String get(String url) {
		return reply(handler -> new TextFetchTask(url, handler));
	}

	@Test
	public void catalogueReplies() throws Exception {
		assertEquals("yes", parser.parseCheckVersionHeader(get("http://www.tunebox.example/api/client/version.json?1")).getCheckVersionInfo().getShowSplash());
		// The first listed section links to a hot album menu, and index 2 below links to a song
		// menu.
		SongHome hot = parser.parseSongHomeList(get("http://music.example/api/client/")).getList().get(0);
		assertTrue(parser.parseHotAlbumMenu(get(hot.getUrl())).getAlbums().size() > 0);
		SongHome list = parser.parseSongHomeList(get("http://music.example/api/client/")).getList().get(2);
		assertTrue(parser.parseMusicMenu(get(list.getUrl())).getSongInfos().size() > 0);
		assertTrue(parser.parseRecommendAlbumList(get("http://www.tunes.example/api/client/commend.json")).getAlbums().size() > 0);
		String groupUrl = parser.parseCategoryResponse(get("http://www.music.example/api/client/group/")).getCategories().get(0).getUrl();
		assertTrue(parser.parseSingerMenu(get(groupUrl)).getSingers().size() > 0);
		HomeRecommendList focus = new HomeRecommendList();
		focus.parse(new JSONObject(get("http://www.music.example/api/client/focus.json")));
		assertTrue(focus.getList().size() > 0);
	}

	@Test
	public void fetcherGivesNoBodyForAMissingFile() {
		// A missing file yields null rather than an empty body.
		assertNull(new HttpFetcher().fetch(null, "http://www.music.example/api/client/missing.json"));
	}

	@Test
	public void singerPagesAndSearchFilterTheCatalogue() throws Exception {
		String songs = "http://www.songsite.example/api/client/singer/1001/song.json?page=";
		// Singer 1001's songs come in pages of twenty: page 1 is full with 20 and page 2 holds the
		// last 5, so 25 in all.
		assertEquals(20, parser.parseSongHome(get(songs + 1)).getSongs().size());
		assertEquals(5, parser.parseSongHome(get(songs + 2)).getSongs().size());
		assertEquals(3, parser.parseAlbumHome(get("http://www.songsite.example/api/client/singer/1001/album.json?page=1")).getAlbums().size());
		// Every search hit must contain the query term in its song name.
		for (Object song : parser.parseSearchSongHeader(get("http://so.musicsite.example/song/json?q=Night&page=1")).getMusicSongs())
			assertTrue(((MusicSongDomain) song).getSongName().contains("Night"));
		assertEquals(1, parser.parseSearchSingerHeader(get("http://so.musicsite.example/singer/json?q=lina&page=1")).getResults().size());
		SearchSuggestItem term = parser.parseSearchSuggest(get("http://so.tunes.example/api/suggest/json?q=Blue&limit=20&sort=0")).getSuggestItems().get(0);
		assertTrue(term.getName().contains("Blue"));
	}

	@Test
	public void registerLoginAndFetchTheUser() throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		form.put("user_login", "newuser");
		form.put("user_email", "newuser@music.example");
		form.put("user_passwd", "secret1");
		String register = "http://my.music.example/service/client/register.json";
		assertEquals("0", parser.parseMineResponse(reply(handler -> new FormPostTask(register, form, "", handler))).getError());
		// Sending the same form again must fail, since the name is already taken.
		assertNotEquals("0", parser.parseMineResponse(reply(handler -> new FormPostTask(register, form, "", handler))).getError());
		// Login takes only name and password, so the email is dropped from the reused form.
		form.remove("user_email");
		String login = "http://my.musicsite.example/service/client/login.json";
		String token = parser.parseUserInfoHeader(reply(handler -> new FormPostTask(login, form, "", handler))).getUserInfo().getToken();
		assertTrue(token.length() > 0);
		// The token from login authorises the me.json request, which returns the same user name.
		assertEquals("newuser", ApiParser.parseUserHeader(reply(handler -> new TextRequestTask("https://my.music.example/service/client/me.json", token, handler))).getUser().getUserName());
		form.put("user_passwd", "wrong");
		// A wrong password gives an error other than "0".
		assertNotEquals("0", parser.parseUserInfoHeader(reply(handler -> new FormPostTask(login, form, "", handler))).getError());
	}
}
