/*
 * Both cases act only on fragment.currentSong. Message 0 builds a share text and player page URL
 * and opens the share controller. Message 128 adds or removes the song in the local IsCollectDao
 * store, shows a toast and redraws the list. Any other code, 256 included, reaches default and
 * does nothing.
 */
package com.pelsalor.android.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.ToggleHeader;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.util.HashUtils;

import java.util.List;

/**
 * Runs on the main thread. Message 0 carries the share cover bitmap and 128 carries the
 * toggle-favourite reply, both acting on fragment.currentSong.
 */
final class MineDownloadHandler extends Handler {
    final MineDownloadFragment fragment;

    MineDownloadHandler(MineDownloadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        ToggleHeader result;
        IsCollectDao isCollect ;
        // These locals are declared before the switch and are used only in case 128.
        List isCollectList;
        switch (message.what) {

            case 0: {
                // The loading indicator is cleared even when the bitmap is null. In that case no
                // share panel opens.
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.loadingAnimation.stop();
                // currentSong is dereferenced before the bitmap check, so it must be set even when
                // no share panel opens.
                String singerName = fragment.currentSong.getSingerName(),
                        shareSongName = fragment.currentSong.getSongName(),
                        songId = fragment.currentSong.getSongId();
                Bitmap shareBitmap = (Bitmap) message.obj;

                if (shareBitmap != null) {
                    // The directory comes from the first two characters of the hashed first two
                    // characters of songId, so songId needs at least two characters. For example,
                    // "123456" gives ".../xx/player_123456.html".
                    String shareUrl = "http://www.musicsite.example/player/" + HashUtils.hash(songId.substring(0, 2)).substring(0, 2) + "/player_" + songId
                            + ".html";
                    String shareText = "推荐一首" + singerName + "的《" + shareSongName + "》（来自@示例站点）" + shareUrl;
                    // The controller is kept on the fragment and opened at once on its activity.
                    fragment.shareController = fragment.createShareService(fragment.activity, shareText, shareBitmap, shareUrl);
                    fragment.shareController.openShare(fragment.activity, false);
                }
                break;
            }

            case 128:
                try {
                    String response = (String) message.obj;
                    new ApiParser(fragment.activity);
                    // parseToggleHeader is called statically. A response it cannot parse, or a
                    // null error or toggle, throws into the catch, which only logs it.
                    result = ApiParser.parseToggleHeader(response);
                    // Error "0" means success. Any other value leaves local state and the list
                    // unchanged.
                    if (result.getError().equals("0")) {
                        isCollect = new IsCollectDao(fragment.activity);
                        // A null or empty list from findBySongId means the song is not stored
                        // locally.
                        isCollectList = isCollect.findBySongId(fragment.currentSong.getSongId());

                        // The song is removed only when the server reports status "0" and it is
                        // stored locally. Every other case adds it.
                        if (result.getToggle().getStatus().equals("0") && isCollectList != null && isCollectList.size() > 0) {
                            fragment.showToast(fragment.currentSong.getSongName() + "取消收藏");
                            // The toast is shown before the row is removed, but both happen on
                            // this thread before the list is redrawn.
                            isCollect.removeBySongId(fragment.currentSong.getSongId());
                        } else {
                            isCollect.add(fragment.currentSong.getSongId());
                            fragment.showToast(fragment.currentSong.getSongName() + "收藏成功");
                        }
                        // The list is redrawn only when an adapter exists; either way the local
                        // store has already changed.
                        if (fragment.adapter != null)
                            fragment.adapter.notifyDataSetChanged();
                    }
                    // break is inside the try, so success and failure both leave the switch
                    // without reaching default.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

            default:
                break;
        }
    }
}
