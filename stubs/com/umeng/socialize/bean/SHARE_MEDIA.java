// Stands in for the share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which no registry serves.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, QZONE, WEIXIN_CIRCLE, EMAIL
}
