/*
 * Builds the ORMLite open helper for DatabaseModule. It reads the module's database name and
 * version each time a helper is requested, so it must be asked only after the module's init has
 * set both.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.feedstore.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements
		OpenHelperManager.SqliteOpenHelperFactory {

	private DatabaseModule module;

	DatabaseHelperFactory(DatabaseModule mod) {
		module = mod;
	}

	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new DatabaseHelper(context, module.dbName, module.dbVersion);
	}
}
