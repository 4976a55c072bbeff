/*
 * A cache value persisted as one file in the cache directory supplied by SystemManager's
 * transport, named by the subclass's getFileName. It gives FilePersistable's line-based read and
 * write file streams. It maps the CacheValue hooks onto them: isReady reads, isStale writes,
 * getSize reports the file length, and refresh can delete the file.
 */
package com.cyvotia.app468311.cache.store;

import android.content.Context;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.cache.CacheValue;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.module.TrackerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheValue {

    /**
     * Resolved on the first getFile call and reused afterwards. Later changes to the cache
     * directory or file name do not move it.
     */
    private File file;

    public final File getFile(Context context) {
        if (file == null) {
            File dir = new File(SystemManager.getInstance().getTransport().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
            file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }

        return file;
    }


    @Override
    public final long getSize(Context context) {
        // A file that does not exist yet counts as size 0.
        File file = getFile(context);
        return file == null || !file.exists() ? 0 : file.length();
    }

    public abstract String getFileName();

    @Override
    public boolean refresh(Context context, boolean deleteState) {
        if (deleteState) {
            File file = getFile(context);
            if (file != null && file.exists()) {
                TrackerModule.getTracker().info("Deleting file " + file.getAbsolutePath() + " in onRemove()");
                return file.delete();
            }
        }

        return true;
    }

    @Override
    public final boolean isStale(Context context) {
        boolean result = false;
        try {
            result = writeToFile(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return result;
    }

    @Override
    public final boolean isReady(Context context) {
        boolean result = false;
        try {
            result = readFromFile(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return result;
    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        OutputStream outputStream = new FileOutputStream(getFile(context));
        return outputStream;
    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        InputStream inputStream = new FileInputStream(getFile(context));
        return inputStream;
    }
}
