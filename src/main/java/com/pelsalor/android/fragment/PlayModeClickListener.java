/*
 * Each click advances the play mode through the cycle 0 loop, 1 order, 2 random, 3 single, and
 * back to 0. It swaps the dialog icon, shows a toast and saves the new mode through
 * MyApplication.prefs.
 */
package com.pelsalor.android.fragment;

import android.view.View;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.service.MusicService;

/**
 * 切换播放模式的按钮，按钮图标和提示语切换
 */
final class PlayModeClickListener implements View.OnClickListener {

	PlayModeClickListener(PlayFooterFragment footerFragment) {
		this.fragment = footerFragment;
	}

	final PlayFooterFragment fragment;

	public final void onClick(View view) {
		fragment.playMode = fragment.playMode + 1;
		String str = null;
		if (fragment.playMode == 1) {
			fragment.dialogModeButton.setImageResource(R.drawable.mine_play_order_btn);
			str = "顺序";
			fragment.showToast(fragment.getString(R.string.play_mode_order_message));
		} else if (fragment.playMode == 2) {
			fragment.dialogModeButton.setImageResource(R.drawable.mine_play_random_btn);
			str = "随机";

			fragment.showToast(fragment.getString(R.string.play_mode_random_message));
		} else if (fragment.playMode == 3) {
			fragment.dialogModeButton.setImageResource(R.drawable.mine_play_only_btn);
			fragment.showToast(fragment.getString(R.string.play_mode_only_message));
			str = "单曲";
		} else {
			// Any value past 3 wraps to 0, so a click while in mode 3 gives 4 and lands here as
			// loop mode.
			fragment.playMode = 0;
			fragment.dialogModeButton.setImageResource(R.drawable.mine_play_loop_btn);
			str = "循环";
			fragment.showToast(fragment.getString(R.string.play_mode_loop_message));
		}
		if (MusicService.playlist != null) {
			// The title joins the mode label with the playlist size, so random mode with 12 songs
			// reads 随机播放队列(12首). The title is left untouched when no playlist exists.
			fragment.dialogTitleText.setText(str
					+ "播放队列(" + MusicService.playlist.size()
					+ "首)");
		}
		MyApplication.prefs.setPlayMode(fragment.playMode);
	}
}
