package com.cyvotia.app468311.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.FeedEntity;
import com.cyvotia.app468311.feedstore.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Prunes stale entities on a background thread.
 */
public final class EntityPruner {
	
	Dao<Entity, String> entityDao;
	Dao<FeedEntity, Integer> feedEntityDao;
	private OrmLiteSqliteOpenHelper helper;
	private TransactionManager transactions;
	
	public EntityPruner(Context context) throws SQLException {
		helper = DatabaseManager.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		transactions = new TransactionManager(helper.getConnectionSource());
	}
	
	/**
	 * Collect the URLs of the entities with status 1 that come after the first
	 * (limit - 1) of them, and purge those in one transaction.
	 * 
	 * @return the result of the purge, or 0 if there was nothing to purge
	 */
	public final int deleteOldEntities(int limit) throws SQLException {
		Cursor cursor = null;
		Set<String> oldIds = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// No ORDER BY is given, so the rows kept are whichever SQLite returns first.
			cursor = db.rawQuery("SELECT E.url FROM Entity E " +
				"where E.status=?", new String[]{String.valueOf(1)});
			if (cursor.getCount() >= limit) {
				// Skip past the entries that are kept
				for (int i = 0; i < limit && cursor.moveToNext(); i++);
				
				// For example, with limit 100 and 150 rows, the cursor stands on the 100th row
				// here. That row and the 50 after it are collected, 51 in all.
				if (!cursor.isAfterLast()) {
					oldIds = new HashSet<String>();
					do {
						oldIds.add(cursor.getString(0));
					} while (cursor.moveToNext());
				}
			}
		} finally {
			// Closed before the purge transaction opens.
			if(cursor != null) {
				cursor.close();
			}
		}
		
		// When nothing was collected, no transaction runs and the result is 0.
		if(oldIds != null && oldIds.size() > 0){
			return (Integer) transactions.callInTransaction(new FeedEntryPurger(this, oldIds));
		} else {
			return 0;
		}
	}
}
