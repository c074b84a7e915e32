package com.pelsalor.android.fragment;

import static com.pelsalor.android.fragment.BrowseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SingerDetailFragmentTest {

	@Test
	public void showsTheSingerPagesSongsAndOpensAndPlaysAlbums() throws Exception {
		BrowseHost host = new BrowseHost();
		Bundle args = new Bundle();
		args.putString("singer_id", "1001");
		SingerDetailFragment screen = host.open(new SingerDetailFragment(), args);
		View root = screen.getView();
		ListView songs = (ListView) root.findViewById(R.id.fragment_music_song_list_listview);
		waitFor(() -> songs.getChildCount() > 1 && ((ImageView) root.findViewById(R.id.music_song_singer_cover)).getDrawable() instanceof BitmapDrawable);
		assertEquals("25首歌,3张专辑", ((TextView) root.findViewById(R.id.music_song_album_count)).getText());
		assertEquals("周晓", ((TextView) root.findViewById(R.id.music_song_singer_name)).getText());
		assertEquals(20, songs.getAdapter().getCount());

		// a favourite toggled on the server, then the next page pulled up: it is still songs
		BrowseHost.logIn();
		songs.getChildAt(0).findViewById(R.id.mine_share_iv).performClick();
		waitFor(() -> "晨光收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		songs.setSelection(19);
		waitFor(() -> songs.getLastVisiblePosition() == 19);
		BrowseHost.pullUp(screen.songRefreshView);
		waitFor(() -> screen.songs.size() == 25);

		// albums tab; an album's play button plays it from its first song
		root.findViewById(R.id.music_song_album_click).performClick();
		GridView albums = (GridView) root.findViewById(R.id.singer_detail_gridview);
		waitFor(() -> albums.getChildCount() == 3);
		// covers cleared as the settings do: a cell loading one album's cover, reused for an album
		// whose cover is back, keeps that cover
		waitFor(() -> BrowseHost.coverLoaded(albums.getChildAt(0)) && BrowseHost.coverLoaded(albums.getChildAt(1)) && BrowseHost.coverLoaded(albums.getChildAt(2)));
		AppState.albumCoverCache.clear();
		View first = albums.getAdapter().getView(0, null, albums);
		waitFor(() -> BrowseHost.coverLoaded(first));
		View cell = albums.getAdapter().getView(1, null, albums), other = albums.getAdapter().getView(1, null, albums);
		albums.getAdapter().getView(0, cell, albums);
		waitFor(() -> BrowseHost.coverLoaded(other));
		assertTrue(BrowseHost.coverLoaded(cell));
		albums.getChildAt(1).findViewById(R.id.music_album_item_play).performClick();
		List<Intent> sent = shadowOf(host.activity.getApplication()).getBroadcastIntents();
		waitFor(() -> sent.size() > 0 && "com.pelsalor.android.jump_other".equals(sent.get(sent.size() - 1).getAction()));
		assertEquals(0, sent.get(sent.size() - 1).getIntExtra("position", -1));
		assertEquals("城市夜曲", MyApplication.getInstance().getItems().get(0).getSongName());

		// an album's cover opens its song list
		albums.getChildAt(1).findViewById(R.id.music_album_item_relativelayout_cover).performClick();
		waitFor(() -> host.activity.getSupportFragmentManager().getBackStackEntryCount() == 2);
		Fragment opened = host.activity.getSupportFragmentManager().findFragmentById(R.id.main_tab_ll);
		assertTrue(screen.isHidden());
		assertEquals("http://www.songsite.example/api/client/album/2002.json", opened.getArguments().getString("song_list_url"));
		waitFor(() -> "8首歌曲".equals(((TextView) opened.getView().findViewById(R.id.tv_alum_count)).getText().toString()));
		assertEquals("城市夜曲", ((TextView) opened.getView().findViewById(R.id.mine_title_txt)).getText());
	}
}
