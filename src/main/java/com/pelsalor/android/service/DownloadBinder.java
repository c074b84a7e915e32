/*
 * Binder given to clients of DownloadService. It adds songs to the service's shared download queue
 * and skips a song already there, matched by equality or by song id. It shows a toast for each
 * outcome and wakes the queue thread waiting on itself. It also lets a client set the listener
 * that DownloadHandler calls on finish and on error.
 */
package com.pelsalor.android.service;

import android.os.Binder;

import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.DownloadStatusListener;
import com.pelsalor.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class DownloadBinder extends Binder {
    public final DownloadService getService() {
        return service;
    }


    public final void addToQueue(MusicSongDomain insong) {
        // An equal song is caught here, and the method returns before touching the queue or waking
        // the thread.
        if (service.queue.contains(insong)) {
            ToastUtil.show(service, insong.getSongName() + "已存在下载队列", 0);
            return;
        }
        boolean flag = false;
        // The scan runs over a copy, so the loop holds no lock on the synchronized list while the
        // queue thread may remove its head. A different object with the same song id still counts
        // as a duplicate.
        Iterator iterator = new ArrayList(service.queue).iterator();

        do {
            if (!iterator.hasNext()) {
                break;
            }

            MusicSongDomain mu = (MusicSongDomain) iterator.next();

            if (!mu.getSongId().equals(insong.getSongId())) {
                continue;
            }

            flag = true;
            break;
        } while (true);


        if (!flag) {
            service.queue.add(insong);
            ToastUtil.show(service, insong.getSongName() + "加入下载队列", 0);
        } else {
            ToastUtil.show(service, insong.getSongName() + "已存在下载队列", 0);
        }
        // wake the queue thread waiting on itself
        synchronized (service.downloadThread) {
            // notify needs this monitor held. It runs even for a duplicate, which only makes the
            // thread recheck the queue.
            service.downloadThread.notify();
        }
    }

    public final void setListener(DownloadStatusListener listener) {
        service.listener = listener;
    }

    public DownloadBinder(DownloadService downloadservice) {
        super();
        service = downloadservice;
    }

    final DownloadService service;


}
