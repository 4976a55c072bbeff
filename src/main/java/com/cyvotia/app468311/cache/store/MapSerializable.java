/*
 * Contract for objects saved and restored as a map of strings through getState and setState.
 */
package com.cyvotia.app468311.cache.store;

import java.util.Map;

public interface MapSerializable {

    void setState(Map props);

    Map getState();

}
