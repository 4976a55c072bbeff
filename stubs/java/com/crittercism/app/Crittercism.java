/* Stand-in for the Crittercism crash-report SDK, which no registry serves: sends nothing, and
 * keeps what it is given so that a caller can see it. */
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

public final class Crittercism {

	private static String appId;
	private static JSONObject metadata;

	public static synchronized void init(Context context, String id, String key, String secret) {
		appId = id;
	}

	public static synchronized void setMetadata(JSONObject data) {
		metadata = data;
	}

	public static synchronized String getAppId() {
		return appId;
	}

	public static synchronized JSONObject getMetadata() {
		return metadata;
	}
}
