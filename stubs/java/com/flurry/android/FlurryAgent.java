/* Stand-in for the Flurry analytics SDK, which no registry serves: sends nothing, and logs
 * each call with the values it is given (tag FlurryAgent). */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.i(TAG, "error " + errorId + " " + errorClass + " " + message);
	}
}
