/*
 * AsyncHttpClient subclass that controls redirects and starts a fixed download. setEnableRedirects
 * installs a redirect handler on the underlying DefaultHttpClient. That handler follows only 301
 * and 302 responses, and only when the flag passed in was true. Downloadfile turns redirects on
 * and sends an asynchronous GET to download_url. Each stage of the response handler only writes a
 * log line.
 */
package com.privafen;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

public class OwnHttpDownloadManager extends AsyncHttpClient {
	// Downloadfile() 下载的地址
	public static String download_url = "http://113.207.48.174/imtt.dd.qq.com/16891/F666A67A4FBDD212B1E45F06975EBDBC.apk?mkey=579b2526ca0cb78e&f=2c01&c=0&fsname=com.omninestapp_0.1.1_1.apk&csr=4d5s&p=.apk";

	/**
	 * Replaces the library's redirect handling with the handler below, which reads the flag
	 * captured from this call.
	 */
	@Override
	public void setEnableRedirects(final boolean enableRedirects) {
		((DefaultHttpClient) getHttpClient())
				.setRedirectHandler(new DefaultRedirectHandler() {

					@Override
					public boolean isRedirectRequested(HttpResponse response,
							HttpContext context) {
						int code = response.getStatusLine().getStatusCode();
						log.i("OwnHttpDownloadManager", "code:" + code);
						log.i("OwnHttpDownloadManager", response.getParams()
								.toString());
						boolean is_redirect = false;
						// Any other status, for example 303 or 307, returns false and is not
						// followed.
						if ((code == HttpStatus.SC_MOVED_PERMANENTLY) || (code == HttpStatus.SC_MOVED_TEMPORARILY)) {
							log.i("OwnHttpDownloadManager", "enableRedirects: true");
							is_redirect = enableRedirects;
						}

						return is_redirect;
					}

				});
	}
	
	public void Downloadfile()
	{
		// The handler must be installed before get so it applies to this request.
		setEnableRedirects(true);
		get(download_url, new AsyncHttpResponseHandler() {

		    @Override
		    public void onStart() {
		        // called before request is started
		        Log.e("OwnHttpDownloadManager","onStart");
		    }
		    
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		    	Log.e("OwnHttpDownloadManager","onSuccess");
		    }
		    
		    @Override
		    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		    	Log.e("OwnHttpDownloadManager","onFailure:"+statusCode);
		    }
		    
		    @Override
		    public void onRetry(int retryNo) {
		        // called when request is retried
		    	Log.e("OwnHttpDownloadManager","onRetry");
		    }
		});
	}
}
