package com.cyvotia.app468311.feedstore;

/**
 * An interface implemented by an item that has a unique
 * identifier, like a primary key or an id attribute.
 *
 */
public interface Identifiable {


    /**
     * Gets the object identifier.
     */
    Object getIdentifier();
}
