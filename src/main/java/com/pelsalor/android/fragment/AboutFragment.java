/*
 * Shows the about screen. onCreateView inflates the layout, and onActivityCreated looks up the
 * views, fills in the title and version, underlines the protocol text and makes this fragment the
 * click listener for the return, home and protocol views. onClick then either leaves this screen,
 * clears the whole back stack and re-initialises the main tabs, or opens ProtocolActivity.
 */
package com.pelsalor.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.activity.ProtocolActivity;
import com.pelsalor.android.common.ShareFragment;
import com.pelsalor.android.util.DensityUtil;

public final class AboutFragment extends ShareFragment implements
		View.OnClickListener {
	private FragmentActivity activity;
	private View rootView;
	private ImageButton returnButton;
	private ImageButton homeButton;
	private TextView titleText;
	private TextView versionText;
	private TextView protocolText;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_setting_about,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view lookups happen here because getView only returns the layout after onCreateView
		// has run.
		activity = getActivity();
		rootView = getView();

		returnButton = (ImageButton) rootView
				.findViewById(R.id.mine_return_btn);
		homeButton = (ImageButton) rootView.findViewById(R.id.mine_home_btn);
		titleText = (TextView) rootView.findViewById(R.id.mine_title_txt);
		versionText = (TextView) rootView
				.findViewById(R.id.fragment_setting_version);
		protocolText = (TextView) rootView
				.findViewById(R.id.fragment_setting_protocol);

		titleText.setText(getString(R.string.about_yiting));
		// The version name gets a leading "V", so a version name of 2.1 is shown as V2.1.
		versionText.setText("V" + DensityUtil.getVersionName(activity));
		// 为文本设置下划线
		protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 去除文本锯齿
		protocolText.getPaint().setAntiAlias(true);

		returnButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View view) {
		// A transaction is begun on every click, but only the return and home branches commit it.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		switch (view.getId()) {
		default:
			break;

		case R.id.mine_return_btn:
			transaction.remove(AboutFragment.this);
			getFragmentManager().popBackStack();
			transaction.commit();
			break;

		case R.id.mine_home_btn:
			transaction.remove(AboutFragment.this);
			// Each pass of the loop pops one entry, and the final pass pops once more and commits,
			// so max(1, count) entries are popped: with 3 entries it pops three times, and with 0
			// entries it still pops once.
			int i = getFragmentManager().getBackStackEntryCount();
			for (int j = 1;; j++) {
				if (j >= i) {
					getFragmentManager().popBackStack();
					transaction.commit();
					// The main tabs are re-initialised only after the pops and the removal have
					// been queued.
					MainTabFragment.initTabs();
					break;
				} else {
					getFragmentManager().popBackStack();
				}
			}
			break;

		case R.id.fragment_setting_protocol:
			Intent intent = new Intent(activity, ProtocolActivity.class);
			activity.startActivity(intent);
			// This must follow startActivity to replace the default transition with the
			// slide_left_in and alpha_out animations.
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.alpha_out);
			break;
		}
	}
}
