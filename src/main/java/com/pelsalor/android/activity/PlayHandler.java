/*
 * Turns messages from the progress thread and from network requests into changes on PlayActivity's
 * views. Progress updates the seek bar and both time labels. A text reply either flips the local
 * favourite record and the collect icon, or saves the lyric to a file and shows it from there.
 * Which of the two it is depends on favRequestFlag, which the activity sets before it sends the
 * request.
 */
package com.pelsalor.android.activity;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.customview.LyricView;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.LyricFileWriter;
import com.pelsalor.android.domain.ToggleHeader;
import com.pelsalor.android.parser.ApiParser;

import org.json.JSONObject;

/**
 * The play screen's handler. 20: progress from PlayProgressThread. 128: a text reply, the favourite
 * toggle when favRequestFlag is 1, else the lyric. 256: the request failed.
 */
final class PlayHandler extends Handler {
	final PlayActivity activity;

	PlayHandler(PlayActivity playactivity) {
		activity = playactivity;
	}

	/**
	 * Milliseconds as minutes and seconds, e.g. 65500 gives 01:05.
	 */
	private static String formatTime(int ms) {
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// 播放进度
		case 20:
			// E.g. position 30000 and duration 120000 give 3000000 / 120000 = 25. The product
			// comes first, so integer division does not cut the fraction to 0.
			try {
				// Percent played. A zero duration throws and leaves the bar as it was.
				activity.progressSeekBar.setProgress(activity.currentPosition * 100 / activity.totalDuration);
			} catch (Exception e) {
			}
			// The labels are set even when the bar update threw, so a zero duration still shows
			// 00:00.
			activity.curTimeText.setText(formatTime(activity.currentPosition));
			activity.totalTimeText.setText(formatTime(activity.totalDuration));
			break;
		// 返回文本数据
		case 128:
			String obj = (String) message.obj;
			// Both kinds of reply arrive as 128, so this flag is the only thing that tells them
			// apart.
			if (activity.favRequestFlag == 1) {
				try {
					ToggleHeader header = ApiParser.parseToggleHeader(obj);
					// Error "0" means success. Status "0" means the song is no longer a favourite;
					// any other status means it now is.
					if (header.getError().equals("0")) {
						String songId = activity.currentSong.getSongId();
						// A new DAO is made for each reply. The local record and the button icon
						// are changed together, so the icon matches what is stored.
						IsCollectDao isCollectDao = new IsCollectDao(activity);
						if (header.getToggle().getStatus().equals("0")) {
							isCollectDao.removeBySongId(songId);
							activity.collectButton.setImageResource(R.drawable.play_more_collect_btn);
						} else {
							isCollectDao.add(songId);
							activity.collectButton.setImageResource(R.drawable.play_has_collect);
						}
					}
				} catch (Exception e) {
					// A reply that cannot be parsed is only logged. The icon and the local record
					// stay as they were.
					e.printStackTrace();
				}
			} else {
				// The lyric is saved where loadLyric looks for it, then shown from there.
				String songId = MyApplication.prefs.getCurrentSongId();
				try {
					new LyricFileWriter().saveLyric(new JSONObject(obj), songId);
					activity.showLyric("/sdcard/Tunebox/lyric/" + songId + ".lrc", songId);
				} catch (Exception e) {
					// Any failure in JSON parsing, saving or showing lands here, so the screen
					// never keeps the previous song's lyric.
					clearLyric();
				}
			}
			break;
		// 加载失败
		case 256:
			// A failed favourite request (flag 1) changes nothing on screen.
			if (activity.favRequestFlag == 0) {
				clearLyric();
			}
			break;
		}
	}

	/**
	 * The lyric lines are static, so without this the last song's lyric would stay on screen.
	 */
	private void clearLyric() {
		LyricView.loadLyrics("");
		// The redraw is needed because loadLyrics only changes static data and does not touch the
		// view itself.
		activity.lyricView.invalidate();
	}
}
