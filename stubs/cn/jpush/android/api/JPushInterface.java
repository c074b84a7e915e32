// Stands in for the push service's client (cn.jpush.android.api.JPushInterface), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** Whether push was stopped through stopPush and not resumed since. */
	public static boolean stopped;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}
}
