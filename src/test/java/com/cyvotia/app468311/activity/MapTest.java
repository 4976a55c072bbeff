/*
 * Follows the entry page's map button into MapViewActivity and checks how it centres the map, adds
 * one overlay item and turns the entry's coordinates into an address search. KnownPlaceGeocoder
 * replaces Geocoder for this class through @Config, records what it was asked and always answers
 * with one address. The test reads that record after pressing Find address.
 */
package com.cyvotia.app468311.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.webkit.WebView;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.map.ItemOverlay;
import com.google.android.maps.MapView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.KnownPlaceGeocoder.class)
public class MapTest {

	/** The host's geocoding service, which knows one address. */
	@Implements(Geocoder.class)
	public static class KnownPlaceGeocoder {
		/**
		 * The latitude, longitude and maxResults of the last call, all stored as doubles. The
		 * field is static so the test can read it, and it keeps its value between calls.
		 */
		static double[] asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			asked = new double[] {latitude, longitude, maxResults};
			Address address = new Address(Locale.UK);
			address.setAddressLine(0, "Whitehall");
			address.setLocality("London");
			address.setCountryName("United Kingdom");
			return Collections.singletonList(address);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	@Test
	public void theMapButtonCentresTheMapOnTheEntryAndFindAddressOpensTheAddress() throws Exception {
		Activity page = EntryPageTest.tapEntry(0);
		WebView web = page.findViewById(R.id.feed_entry_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showmap://this-does-not-matter");
		Activity map = AppTestSupport.follow(page);
		assertTrue(map instanceof MapViewActivity);

		MapView view = map.findViewById(R.id.feed_map_view);
		// Coordinates are in microdegrees: 51.5074 × 1e6 = 51507400 and -0.1278 × 1e6 = -127800.
		assertEquals("animateTo 51507400,-127800", AppTestSupport.logged("MapController").get(0));
		assertEquals(1, view.getOverlays().size());
		assertEquals(1, ((ItemOverlay) view.getOverlays().get(0)).size());
		// A single item, whose title and snippet both use the entry's title.
		assertEquals(Collections.singletonList("item 0 Harbour reopens after repairs | Harbour reopens after repairs at 51507400,-127800"),
				AppTestSupport.logged("ItemizedOverlay"));

		assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
		// The geocoder gets the point back in degrees and is asked for one result; a delta of 0
		// demands exact equality.
		assertArrayEquals(new double[] {51.5074, -0.1278, 1}, KnownPlaceGeocoder.asked, 0);
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The address line, locality and country are joined with spaces, encoded as %20, into a
		// geo:0,0?q= query.
		assertEquals("geo:0,0?q=Whitehall%20London%20United%20Kingdom", geo.getDataString());
	}
}
