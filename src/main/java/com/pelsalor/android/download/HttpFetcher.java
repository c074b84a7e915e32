/*
 * Downloads a URL with HTTP GET, using a new client on each call, and returns the whole body as
 * bytes. fetch sets up the client and adds a proxy for the cmwap access point. It then reads the
 * body. Its finally block always calls closeConnection, which tears the connection down and sets
 * isCanceled, the flag the read loop checks.
 */
package com.pelsalor.android.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;

public 	final class HttpFetcher {
	 private DefaultHttpClient client;
	 private InputStream inputStream;
	 private boolean isCanceled=false;

	 /**
	  * Synchronized teardown. It marks the fetch canceled, shuts the connection manager and clears
	  * client so that a repeat call skips that step, then closes the body stream if one was
	  * opened.
	  */
	 private synchronized  void closeConnection() {
	        try {
	            if (client != null) {
	                isCanceled = true;
	                client.getConnectionManager().shutdown();
	                client = null;
	            }
	            if (inputStream!= null) inputStream.close();
	           
	        } catch (Throwable t) {
	            throw rethrowUnchecked(t);
	        }
	    }
	/**
	 * Returns the body of a 200 response, or null for any other status. All errors, checked or not,
	 * propagate unchecked.
	 */
	public byte[] fetch(Context context,String n){
	    ByteArrayBuffer baf=null;
	    int length=0;
		try{	
	        // Reset here because the previous fetch's closeConnection left it true.
	        isCanceled = false;	    
			HttpGet get=new HttpGet(n);
			client=new DefaultHttpClient();
		
			String networkType= null;
			//若为cmwap需加代理
			if(context!= null)
			{
				ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null) {
				    // On Wi-Fi the type name is used. On other networks the extra info is used,
				    // which on mobile data holds the access point name compared below.
				    networkType= info.getType() == ConnectivityManager.TYPE_WIFI ?    info.getTypeName():info.getExtraInfo() ;
				  				}
			}
			 if (networkType != null && networkType.equals("cmwap"))
				 {
				 //cmwap接入点的代理ip
				 HttpHost proxy = new HttpHost("10.0.0.172", 80);
	                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,  proxy);
				 }
			// Allows 5 s to connect and at most 60 s between reads.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
		    HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
			HttpResponse response=client.execute(get);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			inputStream=response.getEntity().getContent();
		     if(inputStream!=null){
		     response.getEntity().getContentLength();
		     baf=new ByteArrayBuffer(1024);
		     byte[] bytes=new byte[1024];
		     while((length=inputStream.read(bytes))!=-1 && isCanceled==false){
		    	baf.append(bytes,0,length);
		     }
		     }		     
			}
			// baf stays null for a non-200 status or a null entity stream, which gives null. A 200
			// with an empty body gives an empty array.
			return baf == null ? null : baf.toByteArray();
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
       } finally {
		     closeConnection();
       }
	}

	// Rethrows any exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
		throw (T) t;
	}
	
}
