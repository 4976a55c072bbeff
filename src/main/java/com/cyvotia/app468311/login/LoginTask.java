/*
 * Posts the username and password as a form to the login URL on a background thread, then reads a
 * JSON body whose "authenticated" flag decides success. Each failure path records an error code in
 * a field, and onPostExecute, run after the background work, passes either success or that code to
 * the callback. Codes: 1 means rejected credentials, 2 a non-success status or an unreadable or
 * malformed body, 3 an SSL failure and 4 any other protocol or I/O failure.
 */
package com.cyvotia.app468311.login;

import android.os.AsyncTask;

import com.cyvotia.app468311.Callback;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.HttpStatus;
import com.cyvotia.app468311.util.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * This class is responsible for posting the credentials entered by the user.
 *
 */
public final class LoginTask extends AsyncTask<Void, Integer, Boolean> {
	
	/**
	 * Default client, unless setHttpClient replaces it before execute runs.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	private final String url;
	private final String username;
	private final String password;
	private final Callback callback;
	
	/**
	 * Written on the background thread and read in onPostExecute; it is meaningful only when the
	 * result is false.
	 */
	private int errorCode;
	
	/**
	 * All three strings must contain a non-whitespace character; a null callback is allowed and
	 * just drops the result.
	 */
	public LoginTask(String url, String username, String password, Callback callback) {
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0) throw new InvalidParameterException();
		
		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return submitCredentials();
	}
	
	private Boolean submitCredentials() {
		try {
			final List<NameValuePair> postBody = new ArrayList<NameValuePair>(2);
			postBody.add(new BasicNameValuePair("username", this.username));
			postBody.add(new BasicNameValuePair("password", this.password));
			
			final HttpPost post = new HttpPost(this.url);
			post.setEntity(new UrlEncodedFormEntity(postBody));
			
			TrackerModule.getTracker().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
			
			final HttpResponse response = httpClient.execute(post);
			final int resultStatusCode = response.getStatusLine().getStatusCode();
			
			// Only a status accepted by HttpStatus.isSuccess leads to reading the body; any other
			// status gives code 2 without parsing.
			if (HttpStatus.isSuccess(resultStatusCode)) {
				TrackerModule.getTracker().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", resultStatusCode));
				
				InputStream in = null;
				
				try {
					final HttpEntity entity = response.getEntity();
					in = entity.getContent();
					
					final JSONObject jsonObject = JsonUtils.readJson(in);
					
					// A missing or non-boolean key throws a JSON exception, which the generic
					// catch below turns into code 2.
					final boolean authenticated = jsonObject.getBoolean("authenticated");
					if (authenticated) {
						TrackerModule.getTracker().debug("login succeeded");
						return true;
					} else {
						errorCode = 1;
						TrackerModule.getTracker().debug("login failed due to invalid credentials");
						return false;
					}
				} catch (IOException e) {
					errorCode = 2;
					TrackerModule.getTracker().debug("login failed because the server response content could not be represented as a stream of data");
					return false;
				} catch (Exception e) {
					errorCode = 2;
					TrackerModule.getTracker().debug("login failed because the server response is not in the correct JSON format");
					return false;
				}//end inner try
				
			} else {
				errorCode = 2;
				TrackerModule.getTracker().debug(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", resultStatusCode));
				return false;
			}
			
		} catch (ClientProtocolException e) {
			errorCode = 4;
			TrackerModule.getTracker().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
			return false;
		} catch (IOException e) {
			// SSLException is itself an IOException, so SSL failures are singled out here as code
			// 3 instead of code 4.
			if (e instanceof SSLException) {
				errorCode = 3;
				TrackerModule.getTracker().debug(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
				return false;
			} else {
				errorCode = 4;
				TrackerModule.getTracker().debug(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
				return false;
			}
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the UI thread, so the callback may touch views directly.
		if (callback != null) {
			if (result) {
				callback.onDone();
			} else {
				callback.onValue(errorCode);
			}
		}
	}
	
	/**
	 * 
	 * Replaces the HTTP client used to post the credentials.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}
