/*
 * Background service that downloads queued songs to local files. A synchronized list serves as the
 * queue: the binder appends to it and the worker thread reads its head. downloadSong runs on that
 * worker. It streams the URL to the local path, posts progress and result codes to
 * DownloadHandler, removes the head and passes the song to SongInsertTask for the database. The
 * fields are package-private so that the binder, thread and handler can read and set them
 * directly.
 */
package com.pelsalor.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.pelsalor.android.MainActivity;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.DownloadStatusListener;
import com.pelsalor.android.util.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class DownloadService extends Service {
    int quality;
    /**
     * Head of the queue being downloaded, set by the worker thread before each downloadSong call.
     */
    MusicSongDomain currentSong;
    String currentName;

    List queue = null;
    Thread downloadThread;
    DownloadDao downloadDao;

    Handler handler;

    private final IBinder binder = new DownloadBinder(this);

    /**
     * Set only in onDestroy. The worker exits once it sees this flag with an empty queue.
     */
    boolean stopped = false;
    DownloadStatusListener listener;
    /**
     * Counts retries after a FileNotFoundException. It is 0 or 1 and goes back to 0 after a
     * success or after a second failure.
     */
    int retryCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadDao = new DownloadDao(this);
        // The queue must exist before the worker starts, because the thread reads it at once.
        queue = Collections.synchronizedList(new ArrayList(100));
        downloadThread = new DownloadQueueThread(this);

        downloadThread.start();

        // Built on the thread running onCreate, so messages posted from the worker are handled
        // there.
        handler = new DownloadHandler(this);

    }

    void downloadSong(String url) {

        // Loops at most twice: once for the first attempt and once for the single retry after a
        // FileNotFoundException.
        while (true) {
            int count = 0;
            // This path has the same shape that PlayerPrepareTask checks before streaming, so
            // downloaded songs play from disk.
            String filePath = FileUtils.buildLocalPath(currentSong.getSongName(),
                    currentSong.getSongId());
            try {

                URL songUrl = new URL(url);
                URLConnection conn = songUrl.openConnection();

                // 2.设置请求参数
                conn.setConnectTimeout(5000);
                // 3.发起请求
                conn.connect();

                // 4.获取输入流

                InputStream is = conn.getInputStream();
                // 5.创建文件输出流
                FileOutputStream fos = new FileOutputStream(filePath);
                long total = conn.getContentLength();
                // 6.每次写入1024
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    count += len;
                    // The 100L makes the multiplication long, so large byte counts do not overflow
                    // int. Example: 512,000 of 2,048,000 bytes gives 25, a multiple of 5, so it is
                    // sent. At 513,024 bytes it still gives 25 and is sent again.
                    int percent = (int) (count * 100L / total);

                    if (handler != null) {
                        Message msg = handler.obtainMessage(5);
                        msg.arg1 = percent;
                        if (percent % 5 == 0) {

                            handler.sendMessage(msg);
                        }
                    }
                    fos.flush();
                }
                // 7.关流
                fos.close();
                is.close();

                // The database insert runs on its own thread, so the worker can move on to the
                // next song.
                new Thread(new SongInsertTask(this, currentSong)).start();

                handler.sendEmptyMessage(1);

                // Removing the head here is what lets the worker advance. The guard skips removal
                // when the list is empty.
                if (queue.size() != 0) {
                    queue.remove(0);
                }
                retryCount = 0;
                break;

            } catch (FileNotFoundException e) {
                // On the first FileNotFoundException the URL is rebuilt and tried once more, with
                // retryCount at 1. A second one drops the song and posts error code 2.
                if (retryCount == 0) {
                    if (quality == 0) {
                        url = "" + FileUtils.buildPlayUrl(currentSong.getSongFilepath());
                    } else {
                        url = "" + FileUtils.buildPlayUrl(currentSong.getSongFilepath());

                    }
                    retryCount++;
                    // retry
                    continue;
                }
                retryCount = 0;
                if (queue.size() != 0) {
                    queue.remove(0);
                }
                handler.sendEmptyMessage(2);
                break;
            } catch (IOException e) {
                e.printStackTrace();
                if (queue.size() != 0) {
                    queue.remove(0);
                }
                handler.sendEmptyMessage(2);
            }
            // Reached after an IOException. The song is already dropped, so the loop ends without
            // a retry.
            break;
        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
        if (MyApplication.notificationManager != null) {
            MyApplication.notificationManager.cancel(1);
        }
        super.onDestroy();
    }

    /**
     * Posts the summary notification under id 1. It clears when tapped and opens MainActivity.
     */
    void showNotification(String name) {
        Notification n = new Notification.Builder(this).setSmallIcon(
                android.R.drawable.stat_sys_download_done).setTicker(name)
                .setWhen(System.currentTimeMillis()).setContentTitle(name).setContentText(name)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this,
                        MainActivity.class), PendingIntent.FLAG_IMMUTABLE)).build();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        MyApplication.notificationManager.notify(1, n);
    }
}
