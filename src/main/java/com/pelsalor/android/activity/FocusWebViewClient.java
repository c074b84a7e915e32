/*
 * WebViewClient for WebFocusActivity that turns certain page loads into app actions. When a page
 * on the music site starts loading, singer, album and player pages become broadcasts that carry
 * the id taken from the page's file name. The hosting activity is then finished. Link clicks go to
 * the dialer for tel:, to an external browser for the mobile site, and otherwise load in the same
 * WebView. Cookies are synced after every page finishes.
 */
package com.pelsalor.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsalor.android.R;
import com.pelsalor.android.util.FileUtils;

final class FocusWebViewClient extends WebViewClient {
	/**
	 * The activity that sends the broadcasts and is finished once a site page is caught.
	 */
	final WebFocusActivity activity;

	FocusWebViewClient(WebFocusActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Needs CookieSyncManager.createInstance, which WebFocusActivity calls in onCreate.
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (url != null) {
			// Substring match, so the site prefix may appear anywhere in the URL.
			if (url.contains("http://www.music.example/")) {
				// The file name loses its .html suffix before FileUtils.parseId, so a name like
				// 42.html reaches parseId as 42.
				String urlId = FileUtils.parseId(FileUtils.getFileName(url).replace(".html", ""));
				if (url.contains("http://www.music.example/singer/")) {
					// 查看歌手
					Intent intentSinger = new Intent("com.pelsalor.android.home.focus.singer");
					intentSinger.putExtra("singer_id", urlId);
					activity.sendBroadcast(intentSinger);
				} else if (url.contains("http://www.music.example/album/")) {
					// 查看专辑
					Intent intentAlbum = new Intent("com.pelsalor.android.home.focus.album");
					intentAlbum.putExtra("album_id", urlId);
					activity.sendBroadcast(intentAlbum);
				} else if (url.contains("http://www.music.example/player/")) {
					// 查看播放歌曲
					Intent intentPlay = new Intent("com.pelsalor.android.home.focus.player");
					intentPlay.putExtra("song_id", urlId);
					activity.sendBroadcast(intentPlay);
				}
				// Runs for any page on the site, even one that matches none of the three sections.
				activity.finish();
				activity.overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			}
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean flag = true;
		if (url.startsWith("tel:")) {
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
			activity.startActivity(intent);
		} else if (url.contains("http://m.music.example")) {
			// 在浏览器中打开
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			activity.startActivity(intent);
		} else if (url.equals("about:blank")) {
			// Only about:blank returns false, which lets WebView load it itself. Every other case
			// reports the URL as handled, including the one reloaded above.
			flag = false;
		} else {
			// 在原webView中打开
			view.loadUrl(url);
		}
		return flag;
	}
}
