package com.cyvotia.app468311.cachedir;

import android.content.Context;

import java.io.File;

/**
 * Implementors of this interface can provide a location on disk for the app to write cached data.
 */
public interface CacheDirProvider {

	/**
	 * Where can the app cache data?
	 */
	public File getCacheDir(Context context);
	
}
