/* Stand-in for the Flurry analytics SDK, which no registry serves: sends nothing, and records
 * the calls it is given so that a caller can see them. */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	private static final List<String> CALLS = new ArrayList<String>();
	private static int openSessions;

	public static synchronized void onStartSession(Context context, String apiKey) {
		openSessions++;
		CALLS.add("start " + apiKey);
	}

	public static synchronized void onEndSession(Context context) {
		openSessions--;
		CALLS.add("end");
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
		CALLS.add("event " + eventId + " " + parameters);
	}

	public static synchronized void onError(String errorId, String message, String errorClass) {
		CALLS.add("error " + errorId + " " + errorClass + " " + message);
	}

	public static synchronized List<String> getCalls() {
		return new ArrayList<String>(CALLS);
	}

	public static synchronized int getOpenSessions() {
		return openSessions;
	}
}
