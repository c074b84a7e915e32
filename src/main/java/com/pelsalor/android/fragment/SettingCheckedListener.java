/*
 * Saves the music quality whenever the checked radio button changes. The high, normal and
 * intelligence buttons store 0, 1 and 3, and any other id stores nothing.
 */
package com.pelsalor.android.fragment;

import android.widget.RadioGroup;

import com.pelsalor.android.MyApplication;

final class SettingCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final SettingFragment fragment;

	SettingCheckedListener(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == fragment.highQualityRb.getId()) {
			MyApplication.prefs.setMusicQuality(0);
		} else if (checkedId == fragment.normalQualityRb.getId()) {
			MyApplication.prefs.setMusicQuality(1);
		} else if (checkedId == fragment.intelligenceRb.getId()) {
			MyApplication.prefs
					.setMusicQuality(3);
		}
	}
}
