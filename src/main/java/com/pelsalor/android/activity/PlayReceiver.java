/*
 * Broadcast receiver for the play screen that updates the activity's widgets directly for three
 * actions. A playback update clears the pending-update flag and refreshes the buttons. A
 * current-song change shows the loading animation and reloads song info, collect state, lyrics and
 * the playlist selection. A download update switches the download button image when the current
 * song has a download record.
 */
package com.pelsalor.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.service.MusicService;

import java.util.List;

final class PlayReceiver extends BroadcastReceiver
{
	final PlayActivity activity;
	
	PlayReceiver(PlayActivity playactivity)
	{
		activity = playactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if(intent.getAction().equals("com.pelsalor.android.action_update"))
		{
			// Reattaches the buffering listener to the service's current player on each update.
			MusicService.mediaPlayer.setOnBufferingUpdateListener(new PlayBufferingListener(this));
			AppState.updatePending = false;
			activity.updatePlayButtons();
		} else
		if(intent.getAction().equals("com.pelsalor.android.action_update_current"))
		{
			// Buffering progress restarts from zero for the new song, and both play and pause hide
			// while the loading animation runs.
			activity.progressSeekBar.setSecondaryProgress(0);
			activity.pauseButton.setVisibility(View.GONE);
			activity.playButton.setVisibility(View.GONE);
			activity.loadingGif.setVisibility(View.VISIBLE);
			activity.loadingAnimation.start();
			activity.refreshSongInfo();
			activity.refreshCollectButtons();
			activity.loadLyric();
			if(activity.playlistAdapter != null && activity.prevListView != null)
			{
				activity.playlistAdapter.notifyDataSetChanged();
				activity.prevListView.setSelection(MyApplication.prefs.getCurrentIndex());
			}
		} else
		if(intent.getAction().equals("com.pelsalor.android.download_update"))
		{
			List list = activity.downloadDao.findBySongId(activity.currentSong.getSongId());
			if(list != null && list.size() > 0 && activity.downloadButton != null)
			{
				activity.downloadButton.setImageResource(R.drawable.play_has_download);
				return;
			}
		}
	}

}
