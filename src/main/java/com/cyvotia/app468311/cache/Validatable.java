package com.cyvotia.app468311.cache;

/**
 * An interface implemented by an item in order to determine its validity,
 * or whether it should be dropped by a container based on a condition.
 *
 */
public interface Validatable {

    /**
     * Returns false when the container should drop this item.
     */
    public boolean isValid();
}
