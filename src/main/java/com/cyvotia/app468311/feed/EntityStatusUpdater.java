/*
 * Loads each id through the entity DAO and saves the changed entity back. It returns how many
 * updates reported exactly one affected row.
 */
package com.cyvotia.app468311.feed;

import com.cyvotia.app468311.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

// Sets the entities with the given ids to status 1 and stamps their modification date.
final class EntityStatusUpdater implements Callable {
    private EntityStore entityStore;
    private Collection ids;

    EntityStatusUpdater(EntityStore entityStore, Collection idCollection) {
        this.entityStore = entityStore;
        ids = idCollection;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;
        Iterator iterator = ids.iterator();
        // The do/while(true) exits only through this break once the iterator is exhausted, so an
        // empty id collection returns 0.
        do {
            if (!iterator.hasNext()) {
                break;
            }
            String id = (String) iterator.next();
            Entity entity = entityStore.entityDao.queryForId(id);
            boolean updated;
            // Ids with no matching row are skipped without error and are not counted.
            if (entity != null) {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                // An update returning 0 rows, or more than 1, leaves the entity uncounted.
                if (entityStore.entityDao.update(entity) == 1) {
                    updated = true;
                } else {
                    updated = false;
                }
            } else {
                updated = false;
            }
            if (updated) count++;
        } while (true);
        return count;
    }
}
