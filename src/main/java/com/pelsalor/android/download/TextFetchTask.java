/*
 * Runnable that GETs a URL with HttpURLConnection and reports to a Handler. It sends 192 on start,
 * then 128 with the body decoded as GBK, or 256 for an empty url or any exception.
 */
package com.pelsalor.android.download;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class TextFetchTask implements Runnable {
	private String url;
	private Handler handler;

	public TextFetchTask(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	public final void run() {
		handler.sendEmptyMessage(192);
		String dataString = "";
		try {
			if (!url.equals("") && url != null) {
				// The field is copied first because the next line declares a local URL named url
				// that shadows it.
				String path = url;
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Only connecting is limited, to 6 s; reads keep the default.
				conn.setConnectTimeout(6000);
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					InputStream inStream = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = inStream.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					byte[] data = bos.toByteArray();
					inStream.close();
					bos.close();
					dataString = new String(data, "GBK");
				} else {
					// A non-200 status is not sent as a failure. It still goes out as 128,
					// carrying this fixed text instead of a body.
					dataString = "错误error";
				}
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
		}

		catch (Exception e) {
			Message message = new Message();
			message.what = 256;
			handler.sendMessage(message);
		}

	}
}
