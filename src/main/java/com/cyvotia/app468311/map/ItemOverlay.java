/*
 * Map overlay that holds a growing list of markers, all drawn with one drawable; the base class
 * reads them back through size and createItem.
 */
package com.cyvotia.app468311.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {

    private final ArrayList items = new ArrayList();

    public ItemOverlay(Drawable d) {
        // boundCenterBottom sets the drawable's bounds so the bottom centre of the image sits on
        // each item's point.
        super(boundCenterBottom(d));
    }

    public void addItem(OverlayItem item) {
        items.add(item);
        // populate makes the base class re-read size and createItem; without it a new item is not
        // drawn.
        this.populate();
    }

    protected OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    public int size() {
        return items.size();
    }

}
