/*
 * Checks that vanished feed entries are pruned at the next start. The test creates a feed with 120
 * entries through EntityStore, then syncs an empty list so every entry is marked status 1. It then
 * restarts the app and waits for the background pruning to cut them down. vanished() counts
 * status-1 Entity rows through the current helper. The helper is fetched again after the restart
 * before the feed links are counted.
 */
package com.cyvotia.app468311.feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.feed.components.FeedEntity;
import com.cyvotia.app468311.feedstore.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpkeepTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	private long vanished() {
		try {
			// SQLException is rethrown unchecked so that vanished() can be called inside the
			// idleUntil lambda.
			return DatabaseManager.getInstance().getHelper(app).getDao(Entity.class).queryBuilder().where().eq("status", 1).query().size();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void theNextStartPrunesVanishedEntriesAndTheirFeedLinksBeyondMaxEntries() throws Exception {
		// The first start creates the database before the test writes to it.
		AppTestSupport.startSplash();
		OrmLiteSqliteOpenHelper helper = DatabaseManager.getInstance().getHelper(app);
		Feed feed = new Feed();
		feed.setUrl(AppTestSupport.HOST + "/feeds/gone.xml");
		helper.getDao(Feed.class).create(feed);
		List<Entity> entries = new ArrayList<>();
		for (int i = 0; i < 120; i++) {
			Entity entry = new Entity();
			entry.setUrl(AppTestSupport.HOST + "/news/gone-" + i);
			entry.setTitle("Gone " + i);
			entries.add(entry);
		}
		EntityStore store = new EntityStore(app, feed);
		// The first sync stores all 120 entries linked to the feed. The second sync, with an empty
		// list, marks them all as vanished.
		store.sync(entries, null);
		store.sync(new ArrayList<Entity>(), null); // all vanished from the feed: status 1
		assertEquals(120, vanished());

		// Tearing down and starting again acts as a new app start, and that start triggers the
		// pruning.
		AppTestSupport.tearDown();
		AppTestSupport.startSplash(); // DatabaseModule starts FeedRefreshTask
		AppTestSupport.idleUntil("the pruning", () -> vanished() < 120);

		// max.entries is 100 in app.conf; EntityPruner keeps the first 99 (limit - 1) of them
		assertEquals(99, vanished());
		helper = DatabaseManager.getInstance().getHelper(app);
		// Feed links are pruned along with their entries, so 99 FeedEntity rows remain for this
		// feed.
		assertEquals(99, helper.getDao(FeedEntity.class).queryBuilder().where().eq("feed_id", feed.getId()).query().size());
	}
}
