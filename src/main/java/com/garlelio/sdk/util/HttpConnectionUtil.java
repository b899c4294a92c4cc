package com.garlelio.sdk.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpConnectionUtil {
	public static enum HttpMethod {GET, POST}
	
	
	/**
	 * Both timeouts are in milliseconds, so 30000 is 30 seconds.
	 */
	public static final int CONN_TIMEOUT = 30000;
	public static final int READ_TIMEOUT = 30000;
	
	
	public interface HttpConnectionCallback {
		public void onFault();
		public void onComplete(String data, Object tag);
	}
	
	
	/**
	 * Static method for asynchronously sending HTTP request. Additional data can be attach via tag parameter, and
	 * it will be returned in the callback. The request is run on a newly spawned thread.
	 * @param url URL
	 * @param params Data to be sent in a form of list of key-pairs. Pass <code>null</code> if you don't need any data sent
	 * @param method HTTP method
	 * @param tag Additional data that will be returned in callback
	 * @param callback Receives the response or the failure
	 */
	public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method, final Object tag, 
			final HttpConnectionCallback callback) {
		
		SyncConnectRunnable runnable = new SyncConnectRunnable(url, params, method, tag, callback);
		// The callback runs on this new thread, not on the caller's thread.
		new Thread(runnable).start();
	}
	
	
	/**
	 * Basic HTTP request. Send data to the remote server with GET or POST method and pass the response to the callback.
	 * The callback is only notified of a response when the status code is 200; any other status is a fault.
	 * @param url URL
	 * @param params Data to be sent in a form of list of key-pairs. Pass <code>null</code> if you don't need any data sent
	 * @param method HTTP method. GET or POST
	 * @param tag Additional data that will be returned in callback
	 * @param callback Receives the response as a string, or a fault on I/O errors and other statuses
	 */
	public static void syncConnect(final String url, final Map<String, Object> params, final HttpMethod method, final Object tag, 
			final HttpConnectionCallback callback) {

		HttpClient client = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
			
			client = new DefaultHttpClient(httpParams);
			
			HttpUriRequest request = buildRequest(url, params, method);
			
			HttpResponse response = client.execute(request);
			
			
			BufferedReader br = null;
			
			
			if (response.getStatusLine().getStatusCode() == 200) {
				br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				
				StringBuilder sb = new StringBuilder();
				// readLine drops line terminators, so a multi-line body arrives joined into one
				// line.
				String line = br.readLine();
				while (line != null) {
					sb.append(line);
					line = br.readLine();
				}
				
				callback.onComplete(sb.toString(), tag);
			}
			else {
				callback.onFault();
			}
			
			// br stays null for non-200 responses, so nothing is closed then.
			if (br != null) {
				br.close();
			}
		}
		catch (IOException e) { 
			callback.onFault();
		}
		finally {
			// Closes the connection, also when the read failed or the status was not 200.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
	
	
	private static HttpUriRequest buildRequest(final String url, final Map<String, Object> params, final HttpMethod method) {
		try {
			HttpUriRequest request = null;
	
			if (method.equals(HttpMethod.POST)) {
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				// With null params the POST body is an empty form.
				if (params != null) {
					for (String key : params.keySet()) {
						// String.valueOf turns a null value into the text "null".
						String value = String.valueOf(params.get(key));
						paramsList.add( new BasicNameValuePair(key, value) );
					}
				}
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(paramsList, "UTF-8");
				ent.setContentType("application/x-www-form-urlencoded");
				
				request = new HttpPost(url);
				((HttpPost) request).setEntity(ent);
			}
			else {
				// GET sends no params; any query must already be in the url.
				request = new HttpGet(url);
			}
			
			return request;
		}
		catch (UnsupportedEncodingException e) { 
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	

}
