// Stands in for the share SDK's entry point (com.umeng.socialize.controller.UMServiceFactory), which no registry serves.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}
}
