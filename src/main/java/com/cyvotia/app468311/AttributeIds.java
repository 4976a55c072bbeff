package com.cyvotia.app468311;

/**
 * Single-element array holding one resource attribute id.
 */
public final class AttributeIds {
    // aapt resource value: 0x7f010000
    public static final int[] ATTRS = {
            R.attr.backgroundAlpha
    };
}
