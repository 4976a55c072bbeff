/* Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
 * a plain Activity base, so the app's map screen runs without the maps library. */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
