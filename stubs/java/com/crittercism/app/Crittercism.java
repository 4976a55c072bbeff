/* Stand-in for the Crittercism crash-report SDK, which no registry serves: sends nothing, and
 * logs each call with the values it is given (tag Crittercism). */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Crittercism {

	private static final String TAG = "Crittercism";

	public static void init(Context context, String id, String key, String secret) {
		Log.i(TAG, "init " + id + " " + key + " " + secret);
	}

	public static void setMetadata(JSONObject data) {
		Log.i(TAG, "metadata " + data);
	}
}
