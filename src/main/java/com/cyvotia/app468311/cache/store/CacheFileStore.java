/*
 * A PersistableStore that keeps its store file, named at construction, in the same cache directory
 * that AndroidCachePersistable files use.
 */
package com.cyvotia.app468311.cache.store;

import android.content.Context;

import com.cyvotia.app468311.SystemManager;

import java.io.File;

public final class CacheFileStore extends PersistableStore {
    public CacheFileStore(String fileName) {
        super(fileName);
    }

    @Override
    public File getDirectory(Context context) {
        return SystemManager.getInstance().getTransport().getCacheDirProvider().getCacheDir(context);
    }
}
