/*
 * Opens the app's ORMLite database and starts a background feed refresh once it is available. init
 * takes the name and version from settings, installs a factory that reads them back, and asks the
 * DatabaseManager for a helper; init succeeds only if a helper is returned. release cancels the
 * refresh, releases the helper and always clears the DAO cache.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.feed.FeedRefreshTask;
import com.cyvotia.app468311.feedstore.DatabaseManager;
import com.cyvotia.app468311.util.ByteCodec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends Module {
    String dbName;
    int dbVersion;
    private boolean useRandomName = false;

    private OrmLiteSqliteOpenHelper helper;

    private FeedRefreshTask refreshTask = null;

    @Override
    public boolean isReady() {
        // Returning false makes SystemManager skip this module in all of its lifecycle loops.
        return false;
    }

    @Override
    protected boolean init(Context context) {
        dbVersion = SystemManager.getInstance().getConfig().getSettings().getInt("db.version", 1);

        if (useRandomName)
            dbName = ByteCodec.encode(String.valueOf(Math.random()).getBytes());
        else
            dbName = SystemManager.getInstance().getConfig().getSettings().getStringOrDefault("db.name", "appdata.db");

        DatabaseHelperFactory helperFactory = new DatabaseHelperFactory(this);
        DatabaseManager.getInstance().setHelperFactory(helperFactory);
        // The factory must be installed first, since it supplies the name and version just set.
        helper = DatabaseManager.getInstance().getHelper(context);

        if (helper != null && !useRandomName)
        {
            // Cancels a refresh left from an earlier init before starting a new one.
            if (refreshTask != null)
                refreshTask.cancel(true);

            refreshTask = new FeedRefreshTask();
            refreshTask.execute(context);
        }

        return helper != null;
    }

    @Override
    protected void release(Context context) throws IOException {
        try {
            if (refreshTask != null)
            {
                refreshTask.cancel(true);
                refreshTask = null;
            }

            DatabaseManager.getInstance().releaseHelper();
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Runs even if releasing the helper failed.
            DaoManager.clearCache();
        }

        super.release(context);
    }

    public OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }
}
