/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app468311.feed;

public final class FeedDefaults {}
