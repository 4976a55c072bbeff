/*
 * Static helpers: connectivity and airplane-mode checks through a Context, a 2xx test for status
 * codes, and a factory for an Apache HttpClient that several threads can share.
 */
package com.cyvotia.app468311.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import java.security.KeyStore;

/**
 * Network state and HTTP helpers.
 */
public final class HttpStatus {

	/**
	 * @return True if the active network is connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		// Reads the global setting, treating a missing value as 0, meaning off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * @return True for a 2xx status code.
	 */
	public static boolean isSuccess(int statusCode) {
		// Example: 204 gives true; 199 and 300 give false, so redirects do not count as success.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A thread-safe client whose https scheme uses TlsSocketFactory (TLS, platform trust store).
	 */
	public static HttpClient createHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null arguments creates an empty keystore instead of reading one from a
			// stream.
			trustStore.load(null, null);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));

			// ThreadSafeClientConnManager lets several threads share this client's connections.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		} catch (Exception e) {
			// Any failure in the custom setup, such as a keystore or socket factory error, yields
			// a plain DefaultHttpClient with its default schemes instead of an exception.
			return new DefaultHttpClient();
		}
	}
}
