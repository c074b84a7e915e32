// Stands in for the share SDK's share service (com.umeng.socialize.controller.UMSocialService), which no registry serves.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	/** Every service opened with openShare, latest last. */
	public static final List<UMSocialService> opened = new ArrayList<UMSocialService>();

	public final String descriptor;

	public String shareContent;

	public UMImage shareMedia;

	/** The activity the share panel was opened over, or null until openShare. */
	public Activity openedFrom;

	private final SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		openedFrom = activity;
		opened.add(this);
	}
}
