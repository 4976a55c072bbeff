/*
 * For each URL in the set, deletes the feed link rows whose entity_id equals it, then the entity
 * rows whose url equals it. It returns the total number of entity rows removed.
 */
package com.cyvotia.app468311.feed;

import com.cyvotia.app468311.module.TrackerModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

//Delete out selected items
final class FeedEntryPurger implements Callable {
    private EntityPruner pruner;
    private Set urls;

    FeedEntryPurger(EntityPruner pruner, Set urls) {
        this.pruner = pruner;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;
        Iterator i = urls.iterator();
        while (i.hasNext()) {
            String url = (String) i.next();
            TrackerModule.getTracker().info("FeedEntryPurger purging entry " + url);
            // Link rows are removed before entity rows, and their delete count is not added to the
            // result.
            pruner.feedEntityDao.delete((PreparedDelete) pruner.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
            count += pruner.entityDao.delete((PreparedDelete) pruner.entityDao.deleteBuilder().where().eq("url", url).prepare());
        }
        return count;
    }
}
