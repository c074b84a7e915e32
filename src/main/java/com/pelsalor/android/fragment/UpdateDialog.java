/*
 * Dialog offering to download a newer app version described by app.versionInfo. onActivityCreated
 * starts and binds VersionUpdatedService, then fills the title, description and button texts.
 * Confirming starts the service again and asks updateService to download, but only if both the
 * version info and the binder are non-null then. Either button dismisses, and onDestroy unbinds
 * the connection.
 */
package com.pelsalor.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.domain.CheckVersionInfo;
import com.pelsalor.android.service.UpdateBinder;
import com.pelsalor.android.service.VersionUpdatedService;

/**
 * 显示更新dialog
 * 
 */
public final class UpdateDialog extends DialogFragment implements
		View.OnClickListener {

	private TextView cancelButton;
	private TextView confirmButton;
	private FragmentActivity activity;
	private View dialogView;
	private TextView versionText;
	private TextView titleText;
	private MyApplication app;
	/**
	 * Binder to the update service, assigned outside this class; while it is null, confirming
	 * skips the download.
	 */
	UpdateBinder updateService;
	private ServiceConnection serviceConnection = new UpdateDialogServiceConnection(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the clear-cache dialog layout; its title, message and button texts are replaced
		// in onActivityCreated.
		View rootView = inflater.inflate(R.layout.clear_cache_dialog,
				container, false);
		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.DeleteDialogStyle);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		dialogView = getView();
		app = (MyApplication) activity.getApplication();
		Intent updateShowIntent = new Intent(activity,
				VersionUpdatedService.class);
		// Starting the service before binding keeps it running after onDestroy unbinds, so a
		// download can outlive the dialog.
		activity.startService(updateShowIntent);
		activity.bindService(updateShowIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		cancelButton = (TextView) dialogView.findViewById(R.id.delete_cancel);
		confirmButton = (TextView) dialogView.findViewById(R.id.delete_sure);
		versionText = (TextView) dialogView.findViewById(R.id.version_message);
		titleText = (TextView) dialogView.findViewById(R.id.dialog_title);
		titleText.setText(R.string.check_update_message);
		// Null version info shows the no-update text in place of a description.
		if (app.versionInfo != null) {
			versionText.setText(app.versionInfo.getDescription());
		} else {
			versionText.setText(R.string.no_update);
		}

		confirmButton.setText(R.string.check_update_now_message);
		cancelButton.setText(R.string.check_update_later_message);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}
	
	@Override
	public void onDestroy() {
		if (serviceConnection!=null) {
			activity.unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_cancel: 
			dismiss();
			break;
		case R.id.delete_sure:
			// With no version info, confirming only dismisses the dialog.
			CheckVersionInfo info = app.versionInfo;
			if (info != null) {
				Intent service = new Intent(activity,
						VersionUpdatedService.class);
				activity.startService(service);
				// 下载版本升级文件
				if (updateService != null) {
					updateService.startDownload(info);
				}
			}
			dismiss();
			break;

		default:
			break;
		}

	}
}
