// Stands in for the share SDK's sign-in handler (com.umeng.socialize.controller.UMSsoHandler), which no registry serves.
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
