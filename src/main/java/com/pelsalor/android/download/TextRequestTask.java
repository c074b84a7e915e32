/*
 * Runnable that fetches text through HttpUtils.getText with a token and posts it to a Handler. It
 * sends 192 first, then 128 with the text, or 256 when url is empty or anything throws.
 */
package com.pelsalor.android.download;

import android.os.Handler;
import android.os.Message;

import com.pelsalor.android.util.HttpUtils;

public final class TextRequestTask implements Runnable {
	private Handler handler;
	private String token;
	private String url;
	
	/**
	 * Nothing is checked here; run handles an empty url.
	 */
	public TextRequestTask(String url,String token, Handler handler) {
		this.url=url;
		this.token=token;
		this.handler = handler;
	}
	public final void run() {
		handler.sendEmptyMessage(192);
        try {
        	if (!url.equals("") && url != null) {
		    String dataString = HttpUtils.getText(url,token);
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
