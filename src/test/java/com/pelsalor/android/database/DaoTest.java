/*
 * Round-trip tests for the app's local-storage DAOs. Each test writes rows through a DAO built on
 * the application context, reads them back by key or in full, then removes or clears them and
 * checks that nothing remains. Distinct values in each field show that columns come back where
 * they were put.
 */
package com.pelsalor.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelsalor.android.domain.HomeRecommend;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.domain.RecommendAlbumDomain;
import com.pelsalor.android.domain.SearchDomain;
import com.pelsalor.android.domain.SongHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void favouritesAndDownloadsRoundTrip() {
		CollectDao collect = new CollectDao(context);
		DownloadDao download = new DownloadDao(context);
		IsCollectDao isCollect = new IsCollectDao(context);
		// Thirteen positional strings; findBySongId on "1001" shows the third is the song id, and
		// the fifth comes back from downloads as the file path.
		collect.add("singer", "album", "1001", "song", "http://x/1001.mp3", "20", "3", "py", "p", "a", "c", "su", "sc");
		download.add("singer", "album", "1001", "song", "http://x/1001.mp3", "20", "3", "py", "p", "a", "c", "su", "sc");
		isCollect.add("1001");
		// Rows come back as plain objects and are cast to the domain type.
		MusicSongDomain song = (MusicSongDomain) collect.findBySongId("1001").get(0);
		assertEquals("song", song.getSongName());
		assertEquals("sc", song.getSingerCover());
		assertEquals("http://x/1001.mp3", ((MusicSongDomain) download.getAll().get(0)).getSongFilepath());
		assertEquals("1001", ((MusicSongDomain) isCollect.findBySongId("1001").get(0)).getSongId());
		collect.removeBySongId("1001");
		download.removeBySongId("1001");
		isCollect.removeBySongId("1001");
		// One assertion covers all three removals, using both getAll and findBySongId reads.
		assertTrue(collect.getAll().isEmpty() && download.findBySongId("1001").isEmpty() && isCollect.getAll().isEmpty());
	}

	@Test
	public void exitPlaylistKeepsOrderAndSingerUrlApartFromCover() {
		ExitMusicDao dao = new ExitMusicDao(context);
		// Two songs are added in order, and getAll must return "11" first.
		for (String id : new String[] { "11", "12" }) {
			MusicDomain song = new MusicDomain();
			song.setSongId(id);
			// Singer URL and cover hold different values, so a swap between the two columns would
			// show.
			song.setSingerUrl("http://www.music.example/singer/singer_3.html");
			song.setSingerCover("http://img.music.example/images/singer/s75_3.jpg");
			dao.add(song);
		}
		MusicDomain first = (MusicDomain) dao.getAll().get(0);
		assertEquals("11", first.getSongId());
		assertEquals("http://www.music.example/singer/singer_3.html", first.getSingerUrl());
		assertEquals("http://img.music.example/images/singer/s75_3.jpg", first.getSingerCover());
		// clear empties the whole table, not a single song.
		dao.clear();
		assertTrue(dao.getAll().isEmpty());
	}

	@Test
	public void searchHistoryAddFindClear() {
		SearchDao dao = new SearchDao(context);
		// The second argument comes back as the search type.
		dao.addSearch("love", "2");
		SearchDomain found = (SearchDomain) dao.findSearches("love").get(0);
		assertEquals("2", found.getSearchType());
		dao.removeSearch("love");
		assertTrue(dao.listSearches().isEmpty());
		// Added after the removal so clearSearches acts on a table that is not empty.
		dao.addSearch("rain", "1");
		dao.clearSearches();
		assertTrue(dao.listSearches().isEmpty());
	}

	@Test
	public void feedCachesRoundTrip() {
		HomeTableDao home = new HomeTableDao(context);
		home.add("c", "t", "Hot", "http://music.example/list", "http://img.music.example/a.jpg");
		assertEquals("http://music.example/list", ((SongHome) home.findByTitle("Hot").get(0)).getUrl());
		MusicTableDao groups = new MusicTableDao(context);
		groups.add("Group", "http://www.music.example/api/client/group/1/");
		// Only the row count is checked for this cache.
		assertEquals(1, groups.findByTitle("Group").size());
		FocusDao focus = new FocusDao(context);
		HomeRecommend banner = new HomeRecommend();
		banner.setTitle("Banner");
		banner.setUrl("http://m.music.example/news.html");
		focus.add(banner);
		assertEquals("http://m.music.example/news.html", ((HomeRecommend) focus.findByTitle("Banner").get(0)).getUrl());
		// Focus rows are removed and looked up by title.
		focus.removeByTitle("Banner");
		assertTrue(focus.getAll().isEmpty());
		SelectedAlbumDao albums = new SelectedAlbumDao(context);
		RecommendAlbumDomain album = new RecommendAlbumDomain();
		album.setAlbumId("20");
		album.setAlbumName("Album");
		albums.addSelectedAlbum(album);
		assertEquals("20", ((RecommendAlbumDomain) albums.findSelectedAlbums("Album").get(0)).getAlbumId());
		// Selected albums are found and removed by album name, not by id.
		albums.removeSelectedAlbum("Album");
		assertTrue(albums.listSelectedAlbums().isEmpty());
	}
}
