/*
 * Robolectric tests for the album grids that BrowseHost opens, using the hot album list and the
 * recommended album list. For each grid the test loads the first page of ten, pulls up for the
 * rest, checks that the album cover cache stays bounded and that a rebound cell keeps its cover,
 * then plays one album and opens another. play reads the broadcast that the play button sends and
 * the first song placed in the app's list; open waits for the SongListFragment and its song count.
 */
package com.pelsalor.android.fragment;

import static com.pelsalor.android.fragment.BrowseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SingerAlbumFragmentTest {

	/** The screen's grid once it holds the given number of albums and has laid them out. */
	private static GridView grid(Fragment screen, int albums) throws InterruptedException {
		GridView grid = (GridView) screen.getView().findViewById(R.id.singer_album_gridview);
		// More than three children must be laid out, because the callers read cells 0 to 3 through
		// getChildAt.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == albums && grid.getChildCount() > 3);
		return grid;
	}

	/** Taps the album's play button and returns the song the player is sent to. */
	private static String play(FragmentActivity activity, View cell) throws InterruptedException {
		// The list of broadcast intents sent so far; this method reads it again once the play
		// button has sent its broadcast.
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		int before = sent.size();
		cell.findViewById(R.id.music_album_item_play).performClick();
		waitFor(() -> sent.size() > before);
		assertEquals("com.pelsalor.android.jump_other", sent.get(before).getAction());
		// Playing an album is expected to jump to position 0, so the song returned is the first
		// one that play placed in the app's list.
		assertEquals(0, sent.get(before).getIntExtra("position", -1));
		return MyApplication.getInstance().getItems().get(0).getSongName();
	}

	/** Taps the album's cover and returns the song list it opens, once it shows its count. */
	private static View open(FragmentActivity activity, View cell, String count) throws InterruptedException {
		cell.findViewById(R.id.music_album_item_relativelayout_cover).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_tab_ll) instanceof SongListFragment);
		View list = activity.getSupportFragmentManager().findFragmentById(R.id.main_tab_ll).getView();
		// The title is set before the songs arrive, so the test waits for the count label instead.
		waitFor(() -> count.equals(((TextView) list.findViewById(R.id.tv_alum_count)).getText().toString()));
		return list;
	}

	/**
	 * Once every cover of the grid has loaded, the cache holds at most eleven; a cell rebound to
	 * a cached cover keeps it when the load it started before ends.
	 */
	private static void coversKeptBoundedAndRebound(GridView grid) throws InterruptedException {
		int n = grid.getAdapter().getCount();
		waitFor(() -> {
			for (int i = 0; i < n; i++)
				if (!BrowseHost.coverLoaded(grid.getChildAt(i)))
					return false;
			return true;
		});
		assertTrue(AppState.albumCoverCache.size() <= 11);
		// Records the last cell whose tag is in the cache and the last cell whose tag is not, so
		// the rebinding below can use one of each.
		int cached = -1, loading = -1;
		for (int i = 0; i < n; i++)
			if (AppState.albumCoverCache.containsKey(grid.getChildAt(i).findViewById(R.id.music_album_item_image).getTag()))
				cached = i;
			else
				loading = i;
		// cell starts loading a cover that is not cached and is then rebound to a cached one.
		// other starts the same load, and when other shows it has ended, cell must still show a
		// loaded cover.
		View cell = grid.getAdapter().getView(loading, null, grid);
		grid.getAdapter().getView(cached, cell, grid);
		View other = grid.getAdapter().getView(loading, null, grid);
		waitFor(() -> BrowseHost.coverLoaded(other));
		assertTrue(BrowseHost.coverLoaded(cell));
	}

	@Test
	public void gridsListPageOpenAndPlayAlbums() throws Exception {
		BrowseHost host = new BrowseHost();
		Bundle args = new Bundle();
		args.putString("hot_album_list_title", "热门专辑");
		args.putString("hot_album_list_url", "http://www.music.example/api/client/hot_album.json");
		HotAlbumFragment hot = host.open(new HotAlbumFragment(), args);
		// the catalogue has 14 albums: ten at a time
		GridView grid = grid(hot, 10);
		BrowseHost.pullUp(hot.refreshView);
		assertEquals(14, grid.getAdapter().getCount());
		coversKeptBoundedAndRebound(grid);
		assertEquals("热门专辑", ((TextView) hot.getView().findViewById(R.id.mine_title_txt)).getText());
		assertEquals("晨光", ((TextView) grid.getChildAt(0).findViewById(R.id.music_album_item_title)).getText());
		// Cell 3 is the album whose first song is expected to be "雨季".
		assertEquals("雨季", play(host.activity, grid.getChildAt(3)));
		View list = open(host.activity, grid.getChildAt(1), "8首歌曲");
		assertEquals("城市夜曲", ((TextView) list.findViewById(R.id.mine_title_txt)).getText());
		// Return closes the song list, so the next open() call adds its fragment to an empty
		// container.
		list.findViewById(R.id.mine_return_btn).performClick();

		args = new Bundle();
		args.putString("album_list_title", "推荐专辑");
		args.putString("album_list_url", "http://www.music.example/api/client/commend.json");
		SingerAlbumFragment albums = host.open(new SingerAlbumFragment(), args);
		// the catalogue recommends 12 albums: ten on the first page, the rest on a pull
		grid = grid(albums, 10);
		BrowseHost.pullUp(albums.refreshView);
		assertEquals(12, grid.getAdapter().getCount());
		coversKeptBoundedAndRebound(grid);
		assertEquals("晨光", play(host.activity, grid.getChildAt(0)));
		open(host.activity, grid.getChildAt(1), "7首歌曲");
	}
}
