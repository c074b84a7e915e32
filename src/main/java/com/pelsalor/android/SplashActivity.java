/*
 * Decides where the app goes at launch. On the first run it opens the guide, asks the launcher for
 * a home-screen shortcut and marks the guide shown. Otherwise, when auto update is on and a
 * network is connected, it fetches version data on a background thread and leaves the next step to
 * SplashHandler. In every other case it shows the default picture and goes straight to
 * MainActivity. launchActivity finishes the splash screen after starting the next one.
 */
package com.pelsalor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.pelsalor.android.download.TextFetchTask;
import com.pelsalor.android.util.ToastUtil;
import com.pelsalor.android.image.ImageLoader;

/**
 * 启动界面
 */
public class SplashActivity extends Activity {

	MyApplication app;

	/**
	 * 启动界面图片显示
	 */
	ImageView splashView;

	/**
	 * 图片加载
	 */
	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		// 极光推送
		JPushInterface.init(getApplicationContext());

		// SplashHandler reads app and stores the parsed version info on it.
		app = (MyApplication) getApplication();

		splashView = (ImageView) findViewById(R.id.splash_iv);

		final boolean isShown = MyApplication.prefs.isGuideShown();
		final boolean isUpdate = MyApplication.prefs.isAutoUpdate();

		if (isShown) {
			// 判断是否更新
			if (isUpdate) {

				// 判断网络是否可用
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();

				// A null active network means there is no connection, so it is checked before
				// isConnected is called.
				boolean networkIsAvailable = activeNetInfo != null
						&& activeNetInfo.isConnected();

				// 如果当前网络可用，检查更新
				if (networkIsAvailable) {

					// 通过网络获取版本信息
					TextFetchTask task = new TextFetchTask(
							"https://www.tunebox.example/api/client/version.json?"
									+ System.currentTimeMillis(), handler);
					new Thread(task).start();

				} else {
					splashView.setImageResource(R.drawable.splash_picture);
					ToastUtil.show(this, "无网络可用，请检查网络连接", 1000);

					launchActivity(MainActivity.class);

				}

			} else {

				splashView.setImageResource(R.drawable.splash_picture);

				// 直接跳转
				launchActivity(MainActivity.class);
			}

		} else {

			launchActivity(GuideActivity.class);

			// The shortcut launches this same activity through a MAIN action with the LAUNCHER
			// category, like the app icon does.
			Intent shortcutIntent = new Intent(this, getClass());
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			// 设置快捷方式图标的名称
			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");

			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(this, R.drawable.icon);

			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			// duplicate=false asks the launcher not to add a second shortcut when one already
			// exists.
			intent.putExtra("duplicate", false);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			sendBroadcast(intent);

			// 保存配置信息
			MyApplication.prefs.markGuideShown();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * handler返回数据更新UI显示
	 */
	Handler handler = new SplashHandler(this);

	/**
	 * 根据所传的class，跳转到相应的Activity
	 * 
	 * @param cls
	 */
	final void launchActivity(final Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		// Finishing the splash removes it from the back stack, so pressing back on the next screen
		// does not return here.
		SplashActivity.this.finish();
	}

}
