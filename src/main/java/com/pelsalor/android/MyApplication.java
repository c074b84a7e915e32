/*
 * Holds process-wide state in static fields: the context, the settings wrapper, the notification
 * manager and the instance itself, all set in onCreate. Each instance also keeps a list of music
 * items and a list of open activities. exitApp clears notifications, saves the exit flag and the
 * exit date, finishes each listed activity and ends the process.
 */
package com.pelsalor.android;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.pelsalor.android.domain.CheckVersionInfo;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.util.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {

	public static Context context;

	public static MyApplication instance;

	public static AppSettings prefs;

	public static boolean enabled = true;

	public List<MusicDomain> items;

	/**
	 * 系统消息通知
	 */
	public static NotificationManager notificationManager;

	/**
	 * 已打开的Activity列表
	 */
	public ArrayList activities;

	public MyApplication() {
		this.items = new ArrayList();
		this.activities = new ArrayList();
	}

	public CheckVersionInfo versionInfo = null;

	/**
	 * The running Application once its onCreate has set instance.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public final void setItems(List<MusicDomain> items) {
		// A null list is ignored, so getItems keeps returning the previous list.
		if (items != null)
			this.items = items;
	}

	public final List<MusicDomain> getItems() {
		return this.items;
	}

	public final void exitApp() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);// 获取年份
		// Calendar.MONTH counts from zero, hence the +1. The fifth of March is saved as year-3-5,
		// with no zero padding.
		int month = cal.get(Calendar.MONTH) + 1;// 获取月份
		int day = cal.get(Calendar.DAY_OF_MONTH);// 获取日

		// 清除消息通知
		notificationManager.cancelAll();

		// 设置为退出状态为true
		MyApplication.prefs.setExited(true);

		// 保存退出日期
		MyApplication.prefs.setExitDate(year + "-" + month + "-" + day);
		// The list is untyped, so each element is cast to Activity, and every one is finished
		// before System.exit stops the process.
		Iterator iterator = this.activities.iterator();
		while (iterator.hasNext()) {
			((Activity) iterator.next()).finish();
		}
		// 退出虚拟机
		System.exit(0);

	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		context = getApplicationContext();

		// prefs is created only here, so any code that reads MyApplication.prefs depends on
		// onCreate having run first.
		prefs = new AppSettings(context);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

	}

}
