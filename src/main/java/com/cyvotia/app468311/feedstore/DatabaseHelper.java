/*
 * OrmLite open helper that builds and upgrades the SQLite schema by running XML scripts from the
 * app assets. Android calls onCreate for a new database and onUpgrade when the stored version is
 * lower than the one given to the constructor. Script failures are reported and swallowed, so
 * opening the database carries on.
 */
package com.cyvotia.app468311.feedstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app468311.script.SqliteScriptRunner;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.error.LoadException;
import com.cyvotia.app468311.module.TrackerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private Context context;
    private String dbName;

    public DatabaseHelper(Context context, String dbPath, int version) {
        // dbPath serves as the database name, and a null cursor factory selects the default.
        super(context, dbPath, null, version);
        this.context = context;
        this.dbName = dbPath;
    }


    @Override
    public final void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {       
        TrackerModule.getTracker().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);
        SqliteScriptRunner runner = new SqliteScriptRunner(sqliteDatabase, "db_create.xml");
        try {
            runner.runFromAssets(context);
        } catch (LoadException ex) {
            ErrorReporter.report(ex);
        }
        // With old version 1 and new version 0, the update branch in onUpgrade is skipped, so only
        // its log line runs.
        onUpgrade(sqliteDatabase, connectionSource, 1, 0);
    }


    @Override
    public final void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        TrackerModule.getTracker().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        
        if (newVersion > oldVersion) {
            SqliteScriptRunner runner = new SqliteScriptRunner(sqliteDatabase, "db_update.xml");
            try {
                runner.runFromAssets(context);
            } catch (LoadException ex) {
                ErrorReporter.report(ex);
            }
        }

    }
}
