/*
 * Shows the settings page and keeps its controls in step with the shared MyApplication.prefs
 * store. onCreateView only inflates the layout; onActivityCreated finds the views, loads the music
 * quality, Wi-Fi-only and push flags into the radio buttons and checkbox images, and registers
 * this fragment as click listener for every row. Each click reads a stored flag, flips it and
 * redraws the matching image, so the image tracks the stored value. Quality changes go to a
 * SettingCheckedListener built around this fragment. Signing out clears the account prefs and both
 * collection tables, then broadcasts a logout action.
 */
package com.pelsalor.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.util.DensityUtil;
import com.pelsalor.android.util.ToastUtil;

import java.util.List;

/**
 * 设置界面
 * 
 */
public class SettingFragment extends ShareFragment implements View.OnClickListener {

	/**
	 * Host activity captured in onActivityCreated; clicks use it for toasts, DAOs, the application
	 * context and the broadcast, so they rely on it being set first.
	 */
	FragmentActivity activity;
	private View rootView;
	private ImageView pushCheck;// 自动推送
	private ImageView wifiCheck;// 仅wifi
	private LinearLayout checkUpdateLayout;// 检查更新

	private LinearLayout clearLayout;// 清除缓存

	private LinearLayout aboutLayout;// 关于一听

	RadioButton highQualityRb;
	RadioButton normalQualityRb;
	RadioButton intelligenceRb;
	private RadioGroup musicQualityGroup;
	
	private RelativeLayout autoPushLayout;
	private RelativeLayout wifiLayout;

	private Button quitButton;
	private MyApplication app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is only returned here; the rootView field is filled later from
		// getView() in onActivityCreated.
		View rootView = inflater.inflate(R.layout.fragment_setting, container,
				false);
		return rootView;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false) {
			// quitButton stays null until onActivityCreated has run, so a show before that leaves
			// visibility untouched.
			if (quitButton != null) {
				// An account of "default" means signed out, the value written on quit. The quit
				// button is hidden for it and shown for any other account, and this is refreshed
				// each time the page is shown.
				if (!MyApplication.prefs.getUserName().equals("default")) {
					quitButton.setVisibility(View.VISIBLE);
				}else {
					quitButton.setVisibility(View.GONE);
				}
			}
		}
		
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		rootView = getView();
		app = (MyApplication) activity.getApplication();
		// push_check
		pushCheck = (ImageView) rootView.findViewById(R.id.push_check);
		// wifi
		wifiCheck = (ImageView) rootView.findViewById(R.id.wifi_only);

		highQualityRb = (RadioButton) rootView.findViewById(R.id.gao_quality_rb);
		intelligenceRb = (RadioButton) rootView.findViewById(R.id.intelligence_rb);
		normalQualityRb = (RadioButton) rootView.findViewById(R.id.putong_quality_rb);

		checkUpdateLayout = (LinearLayout) rootView
				.findViewById(R.id.check_update);
		clearLayout = (LinearLayout) rootView
				.findViewById(R.id.setting_clear);
		aboutLayout = (LinearLayout) rootView.findViewById(R.id.about_yiting);
		autoPushLayout = (RelativeLayout) rootView.findViewById(R.id.auto_push_ll);
		wifiLayout = (RelativeLayout) rootView.findViewById(R.id.wifi_ll);
		musicQualityGroup = (RadioGroup) rootView.findViewById(R.id.music_quality_rg);
		quitButton = (Button) rootView.findViewById(R.id.quite_btn);
		if (normalQualityRb.isChecked()) {
			highQualityRb.setChecked(false);
			intelligenceRb.setChecked(false);
		}
		if (highQualityRb.isChecked()) {
			normalQualityRb.setChecked(false);
			intelligenceRb.setChecked(false);
		}
		if (intelligenceRb.isChecked()) {
			highQualityRb.setChecked(false);
			normalQualityRb.setChecked(false);
		}
		
		// The stored quality value picks one button: 0 is high, 1 is normal, and any other value,
		// for example 2 or -1, selects the intelligent option.
		switch (MyApplication.prefs.getMusicQuality()) {
		case 0:
			highQualityRb.setChecked(true);
			normalQualityRb.setChecked(false);
			intelligenceRb.setChecked(false);
			break;
		case 1:
			highQualityRb.setChecked(false);
			normalQualityRb.setChecked(true);
			intelligenceRb.setChecked(false);
			break;
		default:
			highQualityRb.setChecked(false);
			normalQualityRb.setChecked(false);
			intelligenceRb.setChecked(true);
			break;
		}
		// wifi缓存设置状态
		if (MyApplication.prefs.isWifiOnly()) {
			// The pressed checkbox image means the flag is on, the normal image that it is off;
			// push uses the same pair.
			wifiCheck.setImageResource(R.drawable.mine_edit_checkbox_press);
		} else {
			wifiCheck.setImageResource(R.drawable.mine_edit_checkbox_normal);
		}
		// 自动推送设置状态
		if (MyApplication.prefs.isPushEnabled()) {
			pushCheck.setImageResource(R.drawable.mine_edit_checkbox_press);
		} else {
			pushCheck.setImageResource(R.drawable.mine_edit_checkbox_normal);
		}

		aboutLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		autoPushLayout.setOnClickListener(this);
		wifiLayout.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		// The listener gets this fragment, so quality changes are handled outside this class with
		// access to it.
		musicQualityGroup.setOnCheckedChangeListener(new SettingCheckedListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 检查版本更新
		case R.id.check_update:
			// Without a network, the refresh-failure message is shown and no version check
			// happens.
			if (isNetworkAvailable()) {
				new StringBuilder("ss===").append(app.versionInfo);
				if (app.versionInfo != null) {
					String version = DensityUtil.getVersionName(activity);
					// The dialog appears only when the server version differs from the installed
					// version name and needUpdate is exactly "yes"; for example server "1.2"
					// against installed "1.1" with "no", or missing version info, still reports
					// the newest version.
					if (!app.versionInfo.getVersion().equals(version)
							&& app.versionInfo.getNeedUpdate().equals("yes")) {
						UpdateDialog dialog = new UpdateDialog();
						dialog.show(getFragmentManager(), "dialog");
					}else {
						ToastUtil.show(activity, R.string.has_newest);
					}
				}else {
					ToastUtil.show(activity, R.string.has_newest);
				}
				
			}else {
				showToast(getString(R.string.pull_to_refresh_fail));
			}
			break;

		// 关于一听
		case R.id.about_yiting:
			// The about page is added into main_tab_ll while this fragment is hidden rather than
			// removed, and the back stack entry lets Back bring the settings page back.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			AboutFragment aboutYiTingFragment = new AboutFragment();
			ft.add(R.id.main_tab_ll, aboutYiTingFragment);
			ft.hide(this).show(aboutYiTingFragment);
			ft.addToBackStack(null);
			ft.commit();
			break;

		case R.id.setting_clear:
			ClearCacheDialogFragment clearCacheDialogFragment = new ClearCacheDialogFragment();
			clearCacheDialogFragment.show(getFragmentManager(), "dialog");

			break;
		case R.id.auto_push_ll:
			// The stored flag decides the direction: JPush is stopped or resumed on the
			// application context, then the flag and image are set to the new state.
			if (MyApplication.prefs.isPushEnabled()) {
				
				JPushInterface.stopPush(activity.getApplicationContext());
				MyApplication.prefs.setIsPushEnabled(false);
				pushCheck.setImageResource(R.drawable.mine_edit_checkbox_normal);
			}else {
				JPushInterface.resumePush(activity.getApplicationContext());
				MyApplication.prefs.setIsPushEnabled(true);
				pushCheck.setImageResource(R.drawable.mine_edit_checkbox_press);
			}
			break;
		case R.id.wifi_ll:
			if (MyApplication.prefs.isWifiOnly()) {
				MyApplication.prefs.setIsWifiOnly(false);
				wifiCheck.setImageResource(R.drawable.mine_edit_checkbox_normal);
			}else {
				MyApplication.prefs.setIsWifiOnly(true);
				wifiCheck.setImageResource(R.drawable.mine_edit_checkbox_press);
			}
			break;
		case R.id.quite_btn:
			// Writing "default" for both name and token is what onHiddenChanged reads as signed
			// out.
			quitButton.setVisibility(View.GONE);
			MyApplication.prefs.setUserName("default");
			MyApplication.prefs.setAuthToken("default");
			CollectDao collectDao = new CollectDao(activity);
			List<MusicSongDomain> collectList = collectDao.getAll();
			
			// Songs are removed one by one by song id until the local collection table is empty;
			// an empty list does nothing.
			for (MusicSongDomain musicSongDomain : collectList) {
				collectDao.removeBySongId(musicSongDomain.getSongId());
			}
			IsCollectDao isCollectDao = new IsCollectDao(activity);
			List<MusicSongDomain> isCollectList = isCollectDao.getAll();
			for (MusicSongDomain musicSongDomain : isCollectList) {
				isCollectDao.removeBySongId(musicSongDomain.getSongId());
			}
			// Other receivers registered for this action learn of the logout; this fragment only
			// sends it.
			Intent intent = new Intent("com.pelsalor.android.action_login_exit");
			activity.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}
}
