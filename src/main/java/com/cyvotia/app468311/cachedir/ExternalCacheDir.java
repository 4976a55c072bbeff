package com.cyvotia.app468311.cachedir;

import android.content.Context;

import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.StorageUtils;

import java.io.File;

/**
 * Use Context.getExternalCacheDir if we can.  If not, use AppDataCacheDir.
 */
public final class ExternalCacheDir extends AppDataCacheDir {

	@Override
	public final File getCacheDir(Context context) {
		// Shares the cacheDir field with AppDataCacheDir, so the first resolution sticks for this
		// instance.
		if (cacheDir == null) {
			if (StorageUtils.isExternalStorageMounted()) {
				cacheDir = context.getExternalCacheDir();
				if (cacheDir != null && !cacheDir.exists()) {
					if (!cacheDir.mkdirs()) {
						TrackerModule.getTracker().warn("Failed to create cache path [" + cacheDir + "]");
						// Cleared first, or the parent would hand back the same missing directory.
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				} else if (cacheDir == null) {
					// getExternalCacheDir can return null; in that case the AppDataCacheDir path
					// is used.
					cacheDir = super.getCacheDir(context);
				}
			} else {
				cacheDir = super.getCacheDir(context);
			}
		}
		return cacheDir;
	}

}
