package com.cyvotia.app468311.ads;

/**
 * Contains a callback to inform that ad is loaded.
 */
public interface AdCallback
{
	/**
	 * Fired when ad is loaded.
	 */
	void onLoaded();
}
