/*
 * Shows one place on a map full screen. It reads the "lat", "long" and "caption" extras, converts
 * the coordinates to microdegrees for a GeoPoint, and centres and zooms the map on that point. A
 * single marker is added, using the caption as both title and snippet. The options menu
 * reverse-geocodes the stored coordinates and opens the first address found as a geo query in
 * whatever app handles it. A result for request code 9000 closes the activity.
 */
package com.cyvotia.app468311.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.map.ItemOverlay;
import com.cyvotia.app468311.util.AddressUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
	private double latitude;
	private double longitude;

	@Override
	protected boolean isRouteDisplayed() {
		// Declares to MapActivity that this map shows no route.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title must be removed before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.feed_map_view);

		MapView mapView = (MapView) findViewById(R.id.feed_map_view);

		mapView.setBuiltInZoomControls(true);
		
		String lon = getIntent().getExtras().getString("long");
		String lat = getIntent().getExtras().getString("lat");
		String caption = getIntent().getExtras().getString("caption");
		
		// parseDouble throws NullPointerException for a missing extra and NumberFormatException
		// for text that is not a number.
		longitude = Double.parseDouble(lon);
		latitude = Double.parseDouble(lat);

		// Example: 51.5074 becomes 51507400 microdegrees. intValue truncates toward zero, so any
		// digits past the sixth decimal are dropped.
		Double lngE6d = longitude * 1E6;
		int lngE6 = lngE6d.intValue();
		Double latE6d = latitude * 1E6;
		int latE6 = latE6d.intValue();
		
		GeoPoint point = new GeoPoint(latE6, lngE6);
		List<Overlay> mapOverlays = mapView.getOverlays();

		Drawable marker = getResources().getDrawable(R.drawable.maps_icon);
		
		ItemOverlay itemOverlay = new ItemOverlay(marker);
		OverlayItem overlayitem = new OverlayItem(point, caption, caption);

		mapView.getController().animateTo(point);
		// The span is 10000 microdegrees, or 0.01 degrees, in both latitude and longitude.
		mapView.getController().zoomToSpan(10000, 10000);
		itemOverlay.addItem(overlayitem);
		mapOverlays.add(itemOverlay);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {

		case R.id.mnu_find_address:
			Geocoder geocoder = new Geocoder(MapViewActivity.this, Locale.getDefault());

			try {
				// At most one result is requested. An empty list does nothing, but the item still
				// counts as handled.
				List<Address> list = geocoder.getFromLocation(
						latitude, longitude, 1);
				if (list.size() > 0) {
					String address = AddressUtils.formatAddress(list.get(0));

					// geo:0,0 with a q parameter asks the map app to search for the address text,
					// and encode keeps spaces and commas valid inside the URI.
					Uri map = Uri.parse("geo:0,0?q=" + Uri.encode(address));
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, map);
					MapViewActivity.this.startActivity(browserIntent);
				}
			} catch (IOException ex) {
				// Geocoder throws IOException when its service is unavailable. The error is
				// reported, and the item still counts as handled.
				ErrorReporter.report(ex);
			}

			handled = true;
			break;

		}
		return handled;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 9000 closes the map; other results are ignored.
		if (requestCode == 9000) {
			finish();
		}
	}
}
