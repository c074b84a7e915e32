package com.pelsalor.android.download;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.util.HttpUtils;

/**
 * Sends 192 first, then 128 with the text from HttpUtils.getText, or 256 on an empty url or any
 * exception.
 */
public final class TextRequestTask implements Runnable {
	private Handler handler;
	private String param;
	private String url;
	
	public TextRequestTask(String url,String string_p, Handler handler) {
		this.url=url;
		param=string_p;
		this.handler = handler;
	}
	public final void run() {
		handler.sendEmptyMessage(192);
        try {
        	// A null url throws here and is reported as 256.
        	if (!url.equals("") && url != null) {
		    String dataString = HttpUtils.getText(url,param);
        	Message message = new Message();
			message.obj = dataString;
			message.what = 128;
			handler.sendMessage(message);
			}
			else {
				Message message = new Message();
				message.what = 256;
				handler.sendMessage(message);
			}
        } catch (Exception e) {

			Message message = new Message();
			message.what = 256;
			handler.sendMessage(message);
		}
    }
	

}
