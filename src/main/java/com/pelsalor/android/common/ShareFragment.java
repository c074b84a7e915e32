/*
 * Abstract fragment base that gives subclasses a configured share service, a toast helper and a
 * connectivity check. It also keeps MyApplication.enabled set to true on every resume and pause.
 * The helpers take no context argument because they read the cached activity field.
 */
package com.pelsalor.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.util.ToastUtil;

/**
 * Base fragment with share, toast and network helpers. The activity field is only assigned in
 * onActivityCreated(), so showToast and isNetworkAvailable need it to have run first.
 */
public abstract class ShareFragment extends Fragment {
	
	private FragmentActivity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Builds a social share service under the descriptor "Weixin" with the title as text and the
	 * bitmap as image. It offers five platforms, and the two Weixin targets get url as their link.
	 * This method uses getActivity() directly instead of the cached field, so it does not depend
	 * on onActivityCreated having run.
	 */
	public final UMSocialService createShareService(Context context, String title, Bitmap bitmap, String url){
		UMSocialService mController = UMServiceFactory.getUMSocialService("Weixin", RequestType.SOCIAL);
		mController.setShareContent(title);
		UMImage umImage = new UMImage(context, bitmap);
		mController.setShareMedia(umImage);
		mController.getConfig().setPlatforms(SHARE_MEDIA.SINA,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.EMAIL);
		mController.getConfig().supportWXPlatform(getActivity(), "YOUR_WEIXIN_APP_ID", url);
		mController.getConfig().supportWXCirclePlatform(getActivity(), "YOUR_WEIXIN_APP_ID", url);
		return mController;
	}
	
	public final void showToast(String toastStr){
		ToastUtil.show(activity, toastStr, 1000);
	}
	
	/**
	 * Returns false when there is no active network or it is not connected, and true otherwise.
	 * Both branches overwrite the initial true.
	 */
	public final boolean isNetworkAvailable(){
		boolean netState = true;
		ConnectivityManager conManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isConnected()){
			netState = false;
		}
		else{
			netState = true;
		}
		return netState;
	}
  
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);   
		activity = this.getActivity();
	}
	
	@Override
	public void onResume() {
		// Both lifecycle hooks leave enabled true whatever its earlier value. onPause is final, so
		// subclasses cannot change that step there.
		if (MyApplication.enabled == false) {
			MyApplication.enabled = true;
		}
		super.onResume(); 
	}
	
	@Override
	public final void onPause() {
		if (MyApplication.enabled == false) {
			MyApplication.enabled = true;
		}
		super.onPause(); 
	}
}
