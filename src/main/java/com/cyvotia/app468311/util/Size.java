package com.cyvotia.app468311.util;

/**
 * Represents width-height return values.
 */
public final class Size
{
	/**
	 * Mutable holder; both fields stay 0 until the caller sets them.
	 */
	public int width = 0;
	public int height = 0;
}
