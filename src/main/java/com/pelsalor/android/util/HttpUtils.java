/*
 * Both requests go through open and read. open sets a 6 second connect timeout and adds the token
 * cookie only for a non-empty token. read drains the whole response as UTF-8 and then disconnects.
 * An HTTP error status throws from getInputStream, so callers get either the full body or an
 * exception.
 */
package com.pelsalor.android.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Requests to the music service. The login token travels as the OneAuth cookie, the one the web
 * login receives.
 */
public final class HttpUtils {

	public static String getText(String url, String token) throws Exception {
		return read(open(url, token));
	}

	public static String postForm(String url, Map params, String token) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Pairs are joined with '&' and both key and value are URL-encoded, in the map's
			// iteration order. Example: q "a b" and n 1 give q=a+b&n=1.
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection connection = open(url, token);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	private static HttpURLConnection open(String url, String token) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(6000);
		if (token != null && token.length() > 0)
			connection.setRequestProperty("Cookie", "OneAuth=" + token);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws Exception {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		in.close();
		connection.disconnect();
		// Decoding only after all bytes have arrived keeps multi-byte characters that span two
		// reads intact.
		return out.toString("UTF-8");
	}
}
