/*
 * Shows a two-button confirmation dialog that empties the app's cache directories on external
 * storage and three in-memory caches. The buttons and the directory list are set up in
 * onActivityCreated, after the view exists. The cancel button only dismisses. The confirm button
 * deletes every plain file in each listed directory, calls FileUtils.resetDir on the same seven
 * paths, clears the AppState caches, shows a toast and dismisses.
 */
package com.pelsalor.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ClearCacheDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private Button cancelButton;
	private Button sureButton;
	private View rootView;
	private FragmentActivity activity;
	/**
	 * Holds raw path strings, which are cast back to String when read. Nested directories such as
	 * images/local/ need their own entries because the deletion loop never goes into
	 * subdirectories.
	 */
	private List cacheDirs;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.DeleteDialogStyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.clear_cache_dialog, container, false);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = getActivity();
		rootView = getView();

		cancelButton = (Button) rootView.findViewById(R.id.delete_cancel);
		sureButton = (Button) rootView.findViewById(R.id.delete_sure);

		// Rebuilt on every onActivityCreated, so the list always holds exactly these seven paths
		// and never accumulates duplicates.
		cacheDirs = new ArrayList();
		cacheDirs.add("/sdcard/Tunebox/download/");
		cacheDirs.add("/sdcard/Tunebox/update/");
		cacheDirs.add("/sdcard/Tunebox/images/");
		cacheDirs.add("/sdcard/Tunebox/images/local/");
		cacheDirs.add("/sdcard/Tunebox/images/share/");
		cacheDirs.add("/sdcard/Tunebox/lyric/");
		cacheDirs.add("/sdcard/Tunebox/splash/");

		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_cancel:
			dismiss();
			break;
		case R.id.delete_sure:

			// delete the plain files in every cache directory
			for (int i = 0; i < cacheDirs.size(); i++) {
				File dir = new File((String) cacheDirs.get(i));				
				if (dir.exists()) {
					File[] files = dir.listFiles();
					// listFiles returns null when the path is not a readable directory, so the
					// null check ends the loop instead of throwing.
					for (int p = 0; files != null && p < files.length; p++) {					
						// Subdirectories are skipped here; their files are reached only through
						// their own entries in cacheDirs.
						if (!files[p].isDirectory()) {
							files[p].delete();		
						} 	
					}					
				}
			}		

			// resetDir runs on every path, whether or not the loop above found or deleted anything
			// there.
			FileUtils.resetDir("/sdcard/Tunebox/update/");		
			
			FileUtils.resetDir("/sdcard/Tunebox/download/");
			FileUtils.resetDir("/sdcard/Tunebox/images/");
			FileUtils.resetDir("/sdcard/Tunebox/lyric/");
			FileUtils.resetDir("/sdcard/Tunebox/splash/");	
			FileUtils.resetDir("/sdcard/Tunebox/images/local/");
			FileUtils.resetDir("/sdcard/Tunebox/images/share/");	
			
			// Clearing the in-memory caches as well keeps entries that were built from the deleted
			// files from still being served.
			AppState.albumCoverCache.clear();
			AppState.albumCache.clear();
			AppState.singerCoverCache.clear();
			
			Toast.makeText(activity, "缓存清理完成", Toast.LENGTH_SHORT).show();
			dismiss();
			break;
		default:
			break;
		}
	}
}
