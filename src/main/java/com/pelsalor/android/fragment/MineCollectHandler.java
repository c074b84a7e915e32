/*
 * Applies the fragment's background results on the handler's thread. Message 0 builds a share text
 * and opens the share panel from a loaded cover bitmap, 192 and 256 show and hide the loading
 * animation, and 128 carries the JSON text of a server reply. For 128, fragment.requestType
 * decides between a song page, which is appended to fragment.songs, and an unfavorite reply, which
 * triggers a full reload. Any exception while handling 128 is printed and leaves the screen as it
 * was.
 */
package com.pelsalor.android.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.pelsalor.android.adapter.CollectListAdapter;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MineCollectHeaderDomain;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.util.HashUtils;

final class MineCollectHandler extends Handler {
    private ApiParser parser;
    final MineCollectFragment fragment;

    MineCollectHandler(MineCollectFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    switch (msg.what) {
	      default:
	        return;
	      case 0:
	        this.fragment.loadingLayout.setVisibility(View.GONE);
	        this.fragment.loadingAnim.stop();
	        String singerName = this.fragment.currentSong.getSingerName();
	        String songName = this.fragment.currentSong.getSongName();
	        String songId = this.fragment.currentSong.getSongId();
	        Bitmap bitmap = (Bitmap)msg.obj;
	        if (bitmap != null) {
	        	// The folder name is the first two characters of the hash of the song id's first
	        	// two characters, so the id must have at least two characters.
	        	String folder = HashUtils.hash(songId.substring(0, 2)).substring(0, 2);
		        String url = "http://www.music.example/player/" + folder + "/player_" + songId + ".html";
		        String text = "推荐一首" + singerName + "的《" + songName + "》（来自@示例电台）" + url;
		        this.fragment.shareService = this.fragment.createShareService(this.fragment.activity, text, bitmap, url);
		        this.fragment.shareService.openShare(this.fragment.activity, false);
	        }
	        break;
	      case 192:
	    	this.fragment.loadingLayout.setVisibility(View.VISIBLE);
	    	this.fragment.loadingAnim.start();
	    	break;
	      case 256:
	        this.fragment.loadingLayout.setVisibility(View.GONE);
	        this.fragment.loadingAnim.stop();
	        break;
	      case 128:
	        try {
	        	String json = (String)msg.obj;
	        	this.parser = new ApiParser(this.fragment.activity);
	        	if (this.fragment.requestType == 0) {
	        		this.fragment.loadingLayout.setVisibility(View.GONE);
	        		this.fragment.loadingAnim.stop();

	        		JSONObject header = new JSONObject(json);
	        		MineCollectHeaderDomain mineHeader = new MineCollectHeaderDomain();
	        		mineHeader.fromJson(header);
	        		// Only a reply whose error field is "0" changes the list; any other value
	        		// leaves the songs as they were, with loading already hidden.
	        		if (mineHeader.getError().equals("0")) {
	        			// The selection is cleared on every successful page reply, including the
	        			// reload that follows an unfavorite.
	        			AppState.selectedCollectIds.clear();
	        			List songList = mineHeader.getCollect().getSongs();
	        			// An empty page, which the parser gives as null, goes on below as a last
	        			// page: paging ends and the list, its count and the download-all bar are
	        			// refreshed.
	        			if (songList != null && songList.size() == 0) {
	        				this.fragment.listView.removeFooter();
	        			}
	        			if (songList == null) {
	        				this.fragment.listView.removeFooter();
	        				this.fragment.hasMore = false;
	        				songList = new ArrayList();
	        			}
	        			// A page holding fewer than 20 songs is the last one. For example, pages
	        			// of 20 and then 7 leave hasMore false with 27 songs in the list.
	        			if (songList.size() < 20) {
	        				this.fragment.listView.removeFooter();
	        				this.fragment.hasMore = false;
	        			}
	        			// Later pages are appended to the list the existing adapter already holds.
	        			// Only the first page creates the adapter and attaches it.
	        			if (this.fragment.songs.size() > 0) {
	        				this.fragment.songs.addAll(songList);
	        				if (this.fragment.countText != null) {
	        					this.fragment.countText.setText(this.fragment.songs.size() + "首歌曲");
	        				}
	        				this.fragment.songAdapter.notifyDataSetChanged();
	        			} else {
	        				this.fragment.songs.addAll(songList);
	        				this.fragment.songAdapter = new CollectListAdapter(this.fragment.activity, this.fragment.songs, this.fragment);
	        				this.fragment.listView.setAdapter(this.fragment.songAdapter);
	        				if (this.fragment.countText != null) {
	        					this.fragment.countText.setText(this.fragment.songs.size() + "首歌曲");
	        				}
	        				// The return skips the line that hides the download-all bar, so the
	        				// bar stays visible only when the first page had songs.
	        				if (this.fragment.songs != null && this.fragment.songs.size() != 0) {
	        					this.fragment.allDownloadLayout.setVisibility(View.VISIBLE);
	        					return;
	        				} 
	        				this.fragment.allDownloadLayout.setVisibility(View.GONE);
	        			}
	        		}
	        	} else {
	        		// An unfavorite reply deletes the local record for currentSong, empties the
	        		// list, resets page and hasMore, and reloads from page 1. The next page reply
	        		// then rebuilds the adapter because songs is empty.
	        		IsCollectDao isCollectDao = new IsCollectDao(this.fragment.activity);
	        		isCollectDao.removeBySongId(this.fragment.currentSong.getSongId());
	        		this.fragment.songs.clear();
	        		this.fragment.songAdapter.notifyDataSetChanged();
	        		this.fragment.page = 1;
	        		this.fragment.hasMore = true;
	        		this.fragment.showToast("取消收藏成功");
	        		this.fragment.loadSongs();
	        	}
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
    }
}
