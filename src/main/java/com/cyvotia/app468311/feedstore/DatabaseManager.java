package com.cyvotia.app468311.feedstore;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * A singleton holding one shared OrmLite open helper.
 *
 */
public final class DatabaseManager {

    // Singleton
    private static final DatabaseManager INSTANCE = new DatabaseManager();
    /**
     * Created lazily by getHelper; null again after releaseHelper.
     */
    private volatile OrmLiteSqliteOpenHelper helper = null;
    private OpenHelperManager.SqliteOpenHelperFactory helperFactory;

    /**
     * Singleton - hide the constructor.
     */
    private DatabaseManager() { }


    /**
     * Returns the Singleton.
     *
     * @return The one instance of DatabaseManager.
     */
    public static DatabaseManager getInstance() {
        return INSTANCE;
    }


    public void setHelperFactory(OpenHelperManager.SqliteOpenHelperFactory factory){
        // Takes effect only before the first getHelper or after releaseHelper.
        helperFactory = factory;
    }


    /**
     * Gets the shared helper, creating it on first use. Call
     * {@link #releaseHelper()} to close it.
     *
     * @param context
     *            The calling context.
     * @return The helper instance.
     */
    public OrmLiteSqliteOpenHelper getHelper(Context context) {
        // The unsynchronized read skips the lock once the helper exists; the second check stops
        // two threads from both creating one.
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    if (helperFactory == null) {
                        // Default factory when none was set.
                        helperFactory = new ClassNameProvidedOpenHelperFactory();
                    }
                    helper = helperFactory.getHelper(context);
                }
            }
        }
        return helper;
    }


    public void releaseHelper() {
        synchronized (this) {
            if (helper != null) {
                try {
                    helper.close();
                } catch (NullPointerException npe) {
                    // A NullPointerException from close is ignored so the helper is still cleared.
                    ;
                }
                helper = null;
            }
        }
    }
}
