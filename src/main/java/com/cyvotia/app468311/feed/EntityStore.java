package com.cyvotia.app468311.feed;

import android.content.Context;

import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.feed.components.FeedEntity;
import com.cyvotia.app468311.feedstore.DatabaseManager;
import com.cyvotia.app468311.feedstore.SyncPlanner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

/**
 * Syncs the entities stored for a feed with a freshly downloaded list of entities,
 * using the entity URL as the key.
 */
public final class EntityStore extends SyncPlanner {
	
	Dao<Entity, String> entityDao;
	Dao<FeedEntity, Integer> feedEntityDao;
	Feed feed;
	private OrmLiteSqliteOpenHelper helper;
	private TransactionManager transactions;
	private final static String[] NO_ARGS = new String[0];
	
	public EntityStore(Context context, Feed feed) throws SQLException {
		helper = DatabaseManager.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		this.feed = feed;
		transactions = new TransactionManager(helper.getConnectionSource());
	}
	
	/**
	 * Retrieve a list of entity URLs (the database key) of entities for all entities in the feed.
	 */
	@Override
	public final Collection getLocalItems() {
		// Returns null rather than an empty set if the query fails. The TreeSet keeps the URLs
		// sorted and unique.
		GenericRawResults<String[]> results = null;
		Collection<String> items = null;
		try {
			String sql = "SELECT E.url FROM Entity E " +
					"INNER JOIN FeedEntity FE ON FE.entity_id = E.url " +
					"INNER JOIN Feed F ON F.id = FE.feed_id " +
					"WHERE F.id=?";
			results = entityDao.queryRaw(sql, String.valueOf(feed.getId()));
			items = new TreeSet<String>();
			for (String[] row : results.getResults()) {
				items.add(row[0]);
			}
		} catch (SQLException e) {
			ErrorReporter.report(e);
		} finally {
			// Raw results hold an open cursor, so they are closed even when reading them fails.
			if (results != null) {
				try {
					results.close();
				} catch (SQLException e) {
					ErrorReporter.report(e);
				}
			}
		}
		
		return items;
	}
	
	/**
	 * Of the given entities, retrieve the URLs (the database key) of those already stored locally.
	 */
	@Override
	public final Collection getRemoteIds(Collection remoteItems) {
		GenericRawResults<String[]> results = null;
		Collection<String> items = null;
		// Null or empty input, like a failed query, yields null instead of an empty set.
		if (remoteItems != null && remoteItems.size() > 0) {
			try {
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT E.url FROM Entity E WHERE E.url IN (");
				int i = 0;
				// Every item must be an Entity. Each URL becomes a quoted literal, so it's gives
				// 'it''s', and a null URL becomes the text 'null'.
				for (Object item : remoteItems) {
					Entity entity = (Entity)item;
					if(i > 0) {
						sql.append(",");
					}
					// Double single quotes so a URL cannot end the string literal
					sql.append("'").append(String.valueOf(entity.getUrl()).replace("'", "''")).append("'");
					i++;
				}
				sql.append(")");
				// The values are inlined, so no arguments are bound.
				results = entityDao.queryRaw(sql.toString(), NO_ARGS);
				items = new TreeSet<String>();
				for (String[] row : results.getResults()) {
					items.add(row[0]);
				}
			} catch (SQLException e) {
				ErrorReporter.report(e);
			} finally {
				if (results != null) {
					try {
						results.close();
					} catch (SQLException e) {
						ErrorReporter.report(e);
					}
				}
			}
		}
		return items;
	}
	
	/**
	 * Insert the given new entities in one transaction.
	 */
	@Override
	public final int insertItems(Collection newItems) {
		if(newItems != null) {
			try {
				// Inserts commit or roll back together. A failed transaction returns 0, the same
				// as null input.
				return (Integer) transactions.callInTransaction(new EntityInserter(this, newItems));
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return 0;
	}
	
	/**
	 * Update the status of entities that no longer show up in the feed, in one transaction.
	 */
	@Override
	public final int deleteItems(Collection oldItems) {
		if(oldItems != null){
			try {
				// The same all-or-nothing transaction applies; null input or a failure returns 0.
				return (Integer) transactions.callInTransaction(new EntityStatusUpdater(this, oldItems));
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return 0;
	}

}
