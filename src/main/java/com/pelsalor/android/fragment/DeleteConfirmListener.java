/*
 * Handles the confirm button of the delete popup. For one song, or for every id in
 * AppState.selectedDownloadIds, it removes the download record from the fragment's DownloadDao
 * and, when the popup's checkbox is ticked, also deletes the local file. It then reloads the
 * fragment's list, shows a toast and dismisses the popup.
 */
package com.pelsalor.android.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelsalor.android.config.AppState;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.util.FileUtils;

import java.util.List;

final class DeleteConfirmListener implements View.OnClickListener {
    final MineDownloadFragment fragment;
    /**
     * True deletes only song; false deletes each selected id, and song is then null.
     */
    private final boolean singleMode;
    private final TextView messageView;
    private final CheckBox deleteFileCheck;
    private final MusicSongDomain song;

    DeleteConfirmListener(MineDownloadFragment  fragment, boolean singleMode,
                          TextView messageView, CheckBox deleteFileCheck, MusicSongDomain song) {
        this.fragment = fragment;
        this.singleMode = singleMode;
        this.messageView = messageView;
        this.deleteFileCheck = deleteFileCheck;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        List downloadSongs;
        if (!singleMode) {
            messageView.setText("确定要删除这" + AppState.selectedDownloadIds.size() + "首歌曲吗？");

            for (int j = 0; j < AppState.selectedDownloadIds.size(); j++) {
                String songId = (String) AppState.selectedDownloadIds.get(j);
                // A lookup that finds nothing skips that id entirely, so neither the file nor the
                // record is touched.
                downloadSongs = fragment.downloadDao.findBySongId(songId);

                if (downloadSongs.size() != 0) {
                    if (deleteFileCheck.isChecked()) {
                        // The path is FileUtils.buildLocalPath of the song's name and id.
                        FileUtils
                                .deleteFile(FileUtils.buildLocalPath(((MusicSongDomain) downloadSongs.get(0)).getSongName(), songId));
                    }
                    fragment.downloadDao.removeBySongId(songId);
                }
            }

            // A batch delete also leaves edit mode.
            fragment.setEditMode(false);
        } else {
            if (deleteFileCheck.isChecked()) {
                // Uses the name stored on the fragment when the single-song popup opened.
                FileUtils.deleteFile(FileUtils.buildLocalPath(fragment.currentSongName, song.getSongId()));
            }
            fragment.downloadDao.removeBySongId(song.getSongId());
        }
        // loadSongs also clears selectedDownloadIds, so the selection is emptied after every
        // delete.
        fragment.loadSongs();
        fragment.showToast("删除成功");
        fragment.popupWindow.dismiss();
    }
}
