/* Stand-in for the Google Maps v1 GeoPoint: a point in microdegrees. */
package com.google.android.maps;

public class GeoPoint {

	/**
	 * The Maps library exposes these through getLatitudeE6 and getLongitudeE6; this stub has no
	 * getters.
	 */
	final int latitudeE6;
	final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
