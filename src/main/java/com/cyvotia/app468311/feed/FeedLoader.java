package com.cyvotia.app468311.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.cache.ResultMessages;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.feed.components.FeedEntity;
import com.cyvotia.app468311.feed.loader.FeedHolder;
import com.cyvotia.app468311.feed.callback.FeedLoadCallback;
import com.cyvotia.app468311.fetch.StringCacheKey;
import com.cyvotia.app468311.module.TrackerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Singleton that loads feeds and albums for display, and downloads feeds
 * and syncs their entries into the local database.
 */
public final class FeedLoader {
	
	/**
	 * Created eagerly. currentFeedTask is unsynchronized instance state, and loadFeed changes
	 * views, so loadFeed must be called on the UI thread.
	 */
	private static final FeedLoader instance = new FeedLoader();
	private FeedLoadCallback currentFeedTask;
	
	/**
	 * Retrieve this singleton
	 * @return the singleton
	 */
	public static final FeedLoader getInstance(){
		return instance;
	}
	
	/**
	 * Fetch a feed and insert it into our SQLite database, and display it to the user when done.
	 */
	public final FeedLoadCallback loadFeed(BaseActivity activity, String feedUrl, String section, boolean purgeOnFailure){
		TrackerModule.getTracker().info("Loading feed [" + feedUrl + "]");
		// Show the "Loading" screen
		((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
		View refreshButton = activity.findViewById(R.id.slider_refresh);
		View progressBar = activity.findViewById(R.id.slider_progress);
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		
		// Cancel the feed task that is still running, if any.
		if(currentFeedTask != null){
			// cancelAll clears every load on the shared feed queue, including albums started by
			// loadAlbum, so only the newest request proceeds.
			currentFeedTask.cancel();
			SystemManager.getInstance().getFeed().getFeedStore().clear();
		}
		
		// switch to the loader view
		SystemManager.getInstance().getContent().findView(R.id.loaderview);
		
		// Remembered so that the next loadFeed call can cancel it.
		currentFeedTask = new FeedLoadCallback(activity, feedUrl, section, R.id.feedview, 10001, 10006, purgeOnFailure);
		SystemManager.getInstance().getFeed().getFeedStore().loadFeed(feedUrl, currentFeedTask);
		
		return currentFeedTask;
	}
	
	/**
	 * Load an album and show it in the album view.
	 */
	public static void loadAlbum(BaseActivity activity, String feedUrl, String section, boolean purgeOnFailure){
		// Not tracked in currentFeedTask, so it is cancelled only through a later loadFeed's
		// cancelAll. The refresh button and progress bar are left as they are.
		TrackerModule.getTracker().info("Loading album [" + feedUrl + "]");
		
		// Show the "Loading" screen
		((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");

		// switch to the loader view
		SystemManager.getInstance().getContent().findView(R.id.loaderview);
			
		FeedLoadCallback callback = new FeedLoadCallback(activity, feedUrl, section, R.id.albumview, 10003, 10006, purgeOnFailure);
		SystemManager.getInstance().getFeed().getFeedStore().loadFeed(feedUrl, callback);
	}
	
	/**
	 * Find a feed with a given URL and return it.
	 * @param feedUrl The URL of the feed that we are looking for.
	 * @return A Feed, if one exists, or null otherwise.
	 * @throws SQLException
	 */
	public static Feed findFeed(String feedUrl) throws SQLException {
		// queryForFirst gives null when no row matches; when several rows share the URL, the first
		// one returned wins.
		Dao<Feed, Integer> dao = feedDao();
		QueryBuilder<Feed, Integer> query = dao.queryBuilder();
		query.where().eq("url", feedUrl);
		return dao.queryForFirst(query.prepare());
	}
	
	/**
	 * Looks up an entity by its url column and returns null when none matches.
	 */
	public static Entity findEntity(String entityUrl) throws SQLException {
		Dao<Entity, String> dao = SystemManager.getInstance().getDatabase().getHelper().getDao(Entity.class);
		QueryBuilder<Entity, String> query = dao.queryBuilder();
		query.where().eq("url", entityUrl);
		return dao.queryForFirst(query.prepare());
	}
	
	private static Dao<Feed, Integer> feedDao() throws SQLException {
		return SystemManager.getInstance().getDatabase().getHelper().getDao(Feed.class);
	}
	
	/**
	 * Find the entries of a Feed whose status is not 1, newest first.
	 */
	public static List findEntries(Feed feed) throws SQLException {
		// FeedEntity.entity_id holds the entity URL, so the subquery is matched against
		// Entity.url.
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabase().getHelper();
		Dao<Entity, String> entityDao = helper.getDao(Entity.class);
		Dao<FeedEntity, Integer> feedEntityDao = helper.getDao(FeedEntity.class);
		QueryBuilder<Entity, String> entityQuery = entityDao.queryBuilder();
		QueryBuilder<FeedEntity, Integer> feedQuery = feedEntityDao.queryBuilder();
		feedQuery.selectColumns("entity_id");
		feedQuery.where().eq("feed_id", feed.getId());
		entityQuery.where().in("url", feedQuery).and().ne("status", 1);
		entityQuery.orderBy("pubdate", false);
		return entityDao.query(entityQuery.prepare());
	}
	
	/**
	 * Download a feed on a background task and report the result to the callback.
	 */
	public final void fetchFeedAsync(Context context, String url, ResultCallback callback) {
		new FeedLoadTask(this, context, callback).execute(new String[]{url});
	}
	
	/**
	 * This method will fetch a feed from the Internet, or from the cache, and return it.
	 * @param context
	 * @param url The URL of the feed
	 * @param callback a callback that is called on each update period to allow us to receive messages for the user
	 * @return a FeedHolder object that contains the new Feed and (clipped) Entries.  If there was an error downloading/parsing the feed, 
	 * the FeedHolder's code will be set to show this.  The class will never return null.
	 */
	public final FeedHolder fetchFeed(Context context, String url, ResultCallback callback){
		// Runs on the calling thread and blocks for the download and the database work.
		return downloadFeed(context, url, callback);
	}
	
	/**
	 * This method should only be called from a background thread, since it will
	 * execute I/O operations.  This downloads the feed from the Internet, or from the cache, and returns it.
	 * @param context 
	 * @param url Feed URL
	 * @param callback an interface that allows us to provide feedback to the user
	 * @return a FeedHolder object that contains the new Feed and (clipped) Entries.  If there was an error downloading/parsing the feed, 
	 * the FeedHolder's code will be set to show the appropriate error.  The class will never return null.
	 */
	static FeedHolder downloadFeed(Context context, String url, ResultCallback callback) {
		// A feed already stored for the URL keeps its row; the downloaded feed is inserted only
		// when none exists.
		FeedHolder fh = null;
		Feed feed = null;
		try {
			// Look up whether we already have a feed for this URL
			feed = findFeed(url);
			
			// Fetch the feed and parse it into an object
			StringCacheKey sck = new StringCacheKey(url);
			fh = (FeedHolder) SystemManager.getInstance().getFeed().getFeedLoader().load(sck, callback);
						
			// Success needs bit 0x01000000 set and bit 0x10000000 clear. For example, 0x01000005
			// passes and 0x11000000 fails.
			if ((fh.getCode() & 0x11000000) != 0x01000000) {
				if (callback != null) {
					callback.onError(
							new Exception("Feed download failed with result [" + ResultMessages.getMessage(fh.getCode()) + "]"), 
							fh.getCode());
				}
			} else {
				if (callback != null) {
					callback.onMessage("Saving...");
				}
				
				Feed cached = fh.getFeed();
				// With no parsed feed the sync is skipped, but the stored entries are still
				// reloaded below.
				if (cached != null) {
					if(feed == null) {
						// The feed is new to us, so add it to the database before continuing.
						// The downloaded feed is kept even if saving it fails.
						feed = cached;
						SystemManager.getInstance().getDatabase().getHelper().getDao(Feed.class).create(cached);
					}
					
					// Take the entries we got from the Internet and use these to sync our
					// local database list of entries.
					List entries = cached.getEntries();
					EntityStore store = new EntityStore(context, feed);
					store.sync(entries, callback);
				}
				
				// Now that we've synced the entries, we need to get our local set
				// for this feed and fill it into the object we're returning to calling code.
				if (feed != null) {
					// Reloads from the database, so the result holds the stored entries without
					// status 1, newest first, not the parsed list.
					feed.setEntries(findEntries(feed));
					feed.setLastUpdated(new Date());
					// lastUpdated is stored only when the result code has passed the check above.
					feedDao().update(feed);
				}
				if (callback != null) {
					callback.onComplete(feed, fh.getCode());
				}
			}
		} catch (SQLException e) {
			// Only SQLException is caught here; other exceptions propagate to the caller.
			ErrorReporter.report(e);
			if (callback != null) {
				callback.onError(e, 268439569);
			}
		}
		
		// fh stays null only if the lookup or the fetch threw. The stored feed replaces the parsed
		// one in the returned holder.
		if (fh != null) {
			fh.setFeed(feed);
		} else {
			fh = new FeedHolder();
			// 268435457 is 0x10000001, so the success test above would treat this holder as
			// failed.
			fh.setCode(268435457);
		}
		return fh;
	}
}
