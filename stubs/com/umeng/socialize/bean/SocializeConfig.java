// Stands in for the share SDK's service configuration (com.umeng.socialize.bean.SocializeConfig), which no registry serves.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	/** The platforms offered, in the order given. */
	public List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

	/** The page url handed to the two WeChat platforms. */
	public String wxUrl;

	public String wxCircleUrl;

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
	}

	public void supportWXPlatform(Context context, String appId, String url) {
		wxUrl = url;
	}

	public void supportWXCirclePlatform(Context context, String appId, String url) {
		wxCircleUrl = url;
	}

	/** No platform signs in here, so no request code has a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
