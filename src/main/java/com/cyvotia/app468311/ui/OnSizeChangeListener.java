/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package com.cyvotia.app468311.ui;

public abstract class OnSizeChangeListener {
}
