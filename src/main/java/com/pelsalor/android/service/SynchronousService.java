/*
 * Service that, each time it is started, sends the ids of all collected songs to a remote
 * favourites endpoint in one form post. The post runs on a new thread with the stored auth token,
 * and its result goes to a handler created in the constructor. With no collected songs, nothing is
 * sent.
 */
package com.pelsalor.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.download.FormPostTask;
import com.pelsalor.android.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynchronousService extends Service {

	private Handler handler;

	public SynchronousService() {
		handler = new SyncResultHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		CollectDao dao = new CollectDao(this);
		List<MusicSongDomain> lst = dao.getAll();

		if (null != lst && lst.size() > 0) {
			ToastUtil.show(this, "", 1000);
			StringBuffer buff = new StringBuffer();

			for (MusicSongDomain item : lst) {
				buff.append(item.getSongId()).append(",");
			}
			// The list is not empty here, so there is always a trailing comma to drop. Example:
			// ids 12 and 34 build 12,34, and this step leaves 12,34.
			buff.deleteCharAt(buff.length() - 1);
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", String.valueOf(buff));
			params.put("action", "fav");
			String authentication = MyApplication.prefs.getAuthToken();
			FormPostTask poster = new FormPostTask(
					"https://my.music.example/service/client/fav_song.json", params, authentication,
					handler);
			new Thread(poster).start();

		}

	}
}
