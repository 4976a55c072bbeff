/* Stand-in for the Google Maps v1 ItemizedOverlay: draws nothing; populate logs the items it
 * takes from createItem (tag ItemizedOverlay). */
package com.google.android.maps;

import android.graphics.drawable.Drawable;
import android.util.Log;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/**
	 * Ignores the marker, which the Maps library draws for items lacking their own.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected static Drawable boundCenterBottom(Drawable d) {
		d.setBounds(-d.getIntrinsicWidth() / 2, -d.getIntrinsicHeight(), d.getIntrinsicWidth() / 2, 0);
		return d;
	}

	protected final void populate() {
		for (int i = 0; i < size(); i++) {
			Item item = createItem(i);
			Log.i("ItemizedOverlay", "item " + i + " " + item.title + " | " + item.snippet + " at "
					+ item.point.latitudeE6 + "," + item.point.longitudeE6);
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();
}
