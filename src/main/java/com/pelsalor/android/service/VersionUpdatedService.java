/*
 * Service that downloads an app update file and opens the package installer for it. onCreate
 * starts an UpdateDownloadThread and creates an UpdateHandler, both given this service.
 * downloadFile streams a URL into a fixed update folder, reports progress to a handler as code 5
 * with the percentage in arg1, and returns the saved path. showNotification and installApk act on
 * the result, using notification id 11 and the filePath field.
 */
package com.pelsalor.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.pelsalor.android.MainActivity;
import com.pelsalor.android.MyApplication;
import com.pelsalor.android.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class VersionUpdatedService extends Service {

    Thread downloadThread;
    Handler handler;

    ArrayList queue = null;
    /**
     * Set only in onDestroy.
     */
    boolean stopped = false;
    private final IBinder binder = new UpdateBinder(this);

    /**
     * Path of the downloaded file that installApk opens. It must be non-null when installApk is
     * called.
     */
    String filePath;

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
        queue = new ArrayList(100);
        downloadThread = new UpdateDownloadThread(this);

        downloadThread.start();

        // Built on the thread running onCreate, so its messages are handled there.
        handler = new UpdateHandler(this);

    }

    /**
     * Static, so it uses no service state. The handler may be null, and then no progress is sent.
     */
    public static String downloadFile(String url, Handler handler)
            throws IOException {
        File file = null;
        URL url2 = new URL(url);

        HttpURLConnection httpConn = (HttpURLConnection) url2.openConnection();
        httpConn.setConnectTimeout(5 * 1000);
        // 设置客户端使用GET方式请求，默认为GET
        httpConn.setRequestMethod("GET");

        // Content length in bytes, used as the divisor for the percentage.
        long i = httpConn.getContentLength();
        InputStream in = httpConn.getInputStream();
        // The file name comes from the URL, so a repeat download of the same URL writes over the
        // same file.
        String fileName = FileUtils.getFileName(url);
        file = new File("/sdcard/Tunebox/update/", fileName);

        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file); // 实例化FileOutputStream

        byte temp[] = new byte[1024 * 1];// 每次存取1K

        int j, len;
        j = 0;
        while ((len = in.read(temp)) != -1) // 循环将输入流读入到缓冲区当中
        {
            fos.write(temp, 0, len);// 将缓冲区当中的数据写出到outputStream中
            j = j + len;
            // Example: 300,000 of 1,000,000 bytes gives 30, a multiple of 5, so code 5 with arg1
            // of 30 is sent. Percentages between multiples of 5 are not sent, and several chunks
            // can send the same multiple.
            int percent = (int) (j * 100L / i);

            if (handler != null) {
                Message msg = handler.obtainMessage(5);
                msg.arg1 = percent;
                if (percent % 5 == 0) {

                    handler.sendMessage(msg);
                }
            }

        }

        fos.flush();
        fos.close(); // 关闭流
        in.close();
        // Returns the saved file's path, which is in the fixed update folder.
        return file.toString();
    }

    @Override
    public void onDestroy() {
        stopped = true;
        if (MyApplication.notificationManager != null) {
            // Clears the notification that showNotification posts under id 11.
            MyApplication.notificationManager.cancel(11);
        }
        super.onDestroy();
    }

    void showNotification(String name) {
        Notification n = new Notification.Builder(this).setSmallIcon(
                android.R.drawable.stat_sys_download_done).setTicker(name)
                .setWhen(System.currentTimeMillis()).setContentTitle(name).setContentText(name)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this,
                        MainActivity.class), PendingIntent.FLAG_IMMUTABLE)).build();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        MyApplication.notificationManager.notify(11, n);
    }

    void installApk() {
        File file = new File(filePath);// 获取APK的路径
        if (file.exists()) { // 检查文件是否存在
            Intent intent = new Intent();
            // 设置Intent的Action属性
            intent.setAction(Intent.ACTION_VIEW);
            // Starting an activity from a service, not from an activity, needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 设置Intent的data和Type属性。
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

}
