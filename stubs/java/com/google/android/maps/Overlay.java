/* Stand-in for the Google Maps v1 Overlay: a layer of a MapView. */
package com.google.android.maps;

/**
 * Has no draw or onTap, unlike the Maps library's Overlay.
 */
public abstract class Overlay {
}
