/*
 * Base for persistable types, adding nothing to MapSerializable's setState and getState contract.
 */
package com.cyvotia.app468311.cache.store;

public abstract class AbstractPersistable implements MapSerializable {
}
