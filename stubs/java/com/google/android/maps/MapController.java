/* Stand-in for the Google Maps v1 MapController: moves no map; it logs the centre and span it
 * is given (tag MapController). */
package com.google.android.maps;

import android.util.Log;

public class MapController {

	private static final String TAG = "MapController";

	public void animateTo(GeoPoint point) {
		Log.i(TAG, "animateTo " + point.latitudeE6 + "," + point.longitudeE6);
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		Log.i(TAG, "zoomToSpan " + latSpanE6 + "," + lonSpanE6);
	}
}
