/*
 * Chooses where cached data is stored. init keeps an existing choice, and otherwise picks an
 * external cache directory on SDK levels above 7 and the app data cache directory on older levels.
 * release clears the choice, so getCacheDirProvider returns null until the next init.
 */
package com.cyvotia.app468311.module;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app468311.cachedir.AppDataCacheDir;
import com.cyvotia.app468311.cachedir.CacheDirProvider;
import com.cyvotia.app468311.cachedir.ExternalCacheDir;

public final class TransportManager extends Module {
	private CacheDirProvider cacheDirProvider;
	
	@Override
	protected final boolean init(Context context) {
		if (cacheDirProvider == null) {
			// Example: SDK 8 or later gives ExternalCacheDir, and SDK 7 or earlier gives
			// AppDataCacheDir.
			if (Build.VERSION.SDK_INT > 7) {
				cacheDirProvider = new ExternalCacheDir();
			} else {
				cacheDirProvider = new AppDataCacheDir();
			}
		}
		
		return true;
	}
	
	@Override
	protected final void release(Context context) {
		cacheDirProvider = null;
	}

	public final CacheDirProvider getCacheDirProvider() {
		return cacheDirProvider;
	}
}
