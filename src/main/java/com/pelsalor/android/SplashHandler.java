/*
 * Runs on the main looper because it is built while the activity is being constructed. Message 128
 * carries version text: the text is parsed, saved on the application, and used to choose the
 * remote splash image or the default picture, and a jump is then scheduled after 500 ms. A parse
 * failure or message 256 schedules the jump after 2000 ms. Message 11 opens MainActivity.
 */
package com.pelsalor.android;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pelsalor.android.domain.CheckVersionInfo;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.image.ImageLoader;

final class SplashHandler extends Handler {
	
	final SplashActivity activity;
	
	SplashHandler(final SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		
			case 128: {
				
				try {
					
					final String data = (String) msg.obj;
					
					final ApiParser parser = new ApiParser(activity);

					// 获取版本信息
					CheckVersionInfo versionInfo = parser.parseCheckVersionHeader(data).getCheckVersionInfo();

					if (versionInfo != null) {
						activity.app.versionInfo = versionInfo;
					}

					// If getShowSplash returns null, equals throws; the catch then sends the flow
					// down the 2000 ms path.
					if (versionInfo != null && versionInfo.getShowSplash().equals("yes")) {

						final ImageView imageView = activity.splashView;

						final String url = versionInfo.getSplashImageUrl();

						// SplashImageCallback compares this tag to decide whether the loaded
						// bitmap still belongs to this view.
						imageView.setTag(url);

						if (activity.imageLoader == null) {
							activity.imageLoader = new ImageLoader();
						}

						// 加载完毕之前的默认图片设置
						imageView.setImageResource(R.drawable.splash_picture);

						// 加载启动图片
						if (activity.imageLoader != null) {
							activity.imageLoader.display(url, imageView, activity,
									new SplashImageCallback(activity, imageView), 0);
						}

					} else {

						activity.splashView.setImageResource(R.drawable.splash_picture);

					}

					// The delay counts from now, not from when the image finishes loading, so the
					// remote picture appears only if it arrives before the jump.
					new Thread(new DelayedJumpRunnable(activity, 500)).start();

				} catch (final Exception e) {
					
					new Thread(new DelayedJumpRunnable(activity, 2000)).start();
					
					e.printStackTrace();
				}

				break;
			}
			
			case 256: {
				
				new Thread(new DelayedJumpRunnable(activity, 2000)).start();
				
				break;
			}
			
			case 11: {
				
				activity.launchActivity(MainActivity.class);
				
				break;
			}
		}
	}
}
