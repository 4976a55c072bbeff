package com.cyvotia.app468311.util;

import android.os.Environment;

/**
 * Utilities for storage operations.
 */
public final class StorageUtils
{
    /**
     * @return True if external storage is mounted.
     */
    public static final boolean isExternalStorageMounted()
    {
    	// Constant first, so a null state gives false instead of throwing.
    	return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
