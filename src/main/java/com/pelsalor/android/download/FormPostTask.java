package com.pelsalor.android.download;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.util.HttpUtils;

import java.util.Map;

/**
 * Posts params as a form with the given login token. Sends 128 with the result, or 256 if postForm
 * throws; unlike the other tasks, it sends no 192 start message.
 */
public final class FormPostTask implements Runnable {
	private Handler handler;
	private Map params;
	private String url;
	private String token;
	
	public FormPostTask(String url,Map params,String token, Handler handler) {
		this.url=url;
		this.params=params;
		this.handler = handler;
		this.token=token;
	}
	public final void run() {
        try {
		    String result=HttpUtils.postForm(url, params, token);
        	Message message = new Message();
			message.obj = result;
			message.what = 128;
			handler.sendMessage(message);
			
        } catch (Exception e) {

			Message message = new Message();
			message.what = 256;
			handler.sendMessage(message);
		}
    }
	

}
