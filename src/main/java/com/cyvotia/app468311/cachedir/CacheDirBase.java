/*
 * Implements CacheDirProvider.getCacheDir by returning the Context's own cache directory;
 * subclasses may override it.
 */
package com.cyvotia.app468311.cachedir;

import android.content.Context;

import java.io.File;

/**
 * Falls back to the app's own cache directory.
 */
public abstract class CacheDirBase implements CacheDirProvider {

	@Override
	public File getCacheDir(Context context) {
		return context.getCacheDir();
	}

}
