/*
 * Inserts a batch of entities and links each one to the store's current feed, returning how many
 * entries succeeded. Each entity gets a fresh creation date and is created through the entity DAO.
 * Then a FeedEntity pairing it with entityStore.feed is created through the feed-entity DAO.
 */
package com.cyvotia.app468311.feed;

import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

//Insert new items into the entity store.
final class EntityInserter implements Callable {
    private EntityStore entityStore;
    private Collection entities;

    EntityInserter(EntityStore entityStore, Collection entities) {
        super();
        this.entityStore = entityStore;
        this.entities = entities;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;
        int cnt;
        // count += cnt runs after each loop body, so each entity adds its 0 or 1 exactly once; an
        // empty collection returns 0.
        for (Iterator i=entities.iterator();i.hasNext();count += cnt) {
            cnt = 0;

            Entity entity = (Entity) i.next();
            entity.setDateCreated(new Date());
            if (entityStore.entityDao.create(entity) == 1) {
                cnt = 1;
            }
            // The link is built and created even when the entity create did not return 1. For
            // example, an entity create of 1 and a link create of 0 give (0 & 1) = 0.
            FeedEntity link = new FeedEntity();
            link.setFeed(entityStore.feed);
            link.setEntity(entity);

            //count the entry only if both the entity and its feed link were created
            cnt = ((entityStore.feedEntityDao.create(link) == 1 ? 1 : 0) & cnt) != 0 ? 1 : 0;

        }

        return count;
    }
}
