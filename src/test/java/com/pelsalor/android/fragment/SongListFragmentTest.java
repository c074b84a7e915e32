package com.pelsalor.android.fragment;

import static com.pelsalor.android.fragment.BrowseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.util.FileUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SongListFragmentTest {

	@Test
	public void listsPlaysDownloadsFavouritesAndSharesSongs() throws Exception {
		BrowseHost host = new BrowseHost();
		Bundle args = new Bundle();
		args.putString("song_list_title", "热歌榜");
		args.putString("song_list_url", "http://www.music.example/api/client/list/top.json");
		args.putInt("alum_type", 0);
		SongListFragment screen = host.open(new SongListFragment(), args);
		View root = screen.getView();
		ListView list = (ListView) root.findViewById(R.id.fragment_song_list_listview);
		waitFor(() -> list.getChildCount() > 3);
		assertEquals("热歌榜", ((TextView) root.findViewById(R.id.mine_title_txt)).getText());
		assertEquals("10首歌曲", screen.countText.getText());
		List<MusicDomain> songs = screen.songs;
		assertEquals("城市夜曲", ((TextView) list.getChildAt(1).findViewById(R.id.mine_song_name)).getText());

		// play mode, then play one: the whole list goes to the player with the position tapped
		root.findViewById(R.id.song_play_mode).performClick();
		assertEquals(1, MyApplication.prefs.getPlayMode());
		assertEquals("顺序播放", ((TextView) root.findViewById(R.id.song_play_all)).getText());
		list.performItemClick(list.getChildAt(2), 2, 2);
		List<Intent> sent = shadowOf(host.activity.getApplication()).getBroadcastIntents();
		Intent jump = sent.get(sent.size() - 1);
		assertEquals("com.pelsalor.android.jump_other", jump.getAction());
		assertEquals(2, jump.getIntExtra("position", -1));
		assertEquals(songs.get(2).getSongPath(), jump.getStringExtra("url"));
		assertSame(songs, MyApplication.getInstance().getItems());

		// favourite as a guest: a local row that keeps the singer's cover
		View row = list.getChildAt(1);
		row.findViewById(R.id.mine_share_iv).performClick();
		MusicSongDomain kept = (MusicSongDomain) new CollectDao(host.activity).findBySongId("30011").get(0);
		assertEquals(songs.get(1).getSingerCover(), kept.getSingerCover());
		assertEquals("城市夜曲收藏成功", ShadowToast.getTextOfLatestToast());

		// favourite logged in: the server toggles it, then the local marker
		BrowseHost.logIn();
		list.getChildAt(3).findViewById(R.id.mine_share_iv).performClick();
		waitFor(() -> !new IsCollectDao(host.activity).findBySongId("30007").isEmpty());
		assertEquals("旧时光收藏成功", ShadowToast.getTextOfLatestToast());

		// download: the file in the music folder and its row
		File file = new File(FileUtils.buildLocalPath("城市夜曲", "30011"));
		file.delete();
		waitFor(() -> screen.downloadBinder != null);
		row.findViewById(R.id.mine_collect_iv).performClick();
		waitFor(() -> file.length() > 0 && !new DownloadDao(host.activity).findBySongId("30011").isEmpty());

		// share: text, cover and link reach the share panel
		row.findViewById(R.id.mine_delete_iv).performClick();
		waitFor(() -> !UMSocialService.opened.isEmpty());
		UMSocialService share = UMSocialService.opened.get(UMSocialService.opened.size() - 1);
		assertTrue(share.shareContent.startsWith("推荐一首周晓的《城市夜曲》"));
		assertTrue(share.shareContent.endsWith("/player_30011.html"));
		assertNotNull(share.shareMedia.bitmap);
		assertTrue(share.shareContent.endsWith(share.getConfig().wxUrl));
		file.delete();
	}
}
