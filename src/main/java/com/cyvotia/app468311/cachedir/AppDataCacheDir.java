/*
 * Picks a directory for cached data once and keeps it: an app-specific path under the external
 * storage root when storage is mounted and the folder exists or can be made, otherwise the
 * parent's directory.
 */
package com.cyvotia.app468311.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.StorageUtils;

import java.io.File;

/**
 * Use /Android/data/&lt;package&gt;/cache if External Storage is available.  Otherwise, fall back to the parent's cache directory.
 */
public class AppDataCacheDir extends CacheDirBase {
	
	protected File cacheDir = null;

	@Override
	public File getCacheDir(Context context) {
		// Later calls skip every check and return the stored directory.
		if (cacheDir == null) {
			if (StorageUtils.isExternalStorageMounted()) {
				cacheDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android/data/"
						+ context.getPackageName() + "/cache/");
				if (!cacheDir.exists()) {
					if (!cacheDir.mkdirs()) {
						TrackerModule.getTracker().warn("Failed to create cache path [" + cacheDir + "]");
						cacheDir = super.getCacheDir(context);
					}
				}
			} else {
				cacheDir = super.getCacheDir(context);
			}
		}
		return cacheDir;
	}

}
