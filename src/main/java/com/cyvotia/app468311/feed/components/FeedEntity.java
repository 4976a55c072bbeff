/*
 * ORMLite join row linking one Feed to one Entity, with its own generated id.
 */
package com.cyvotia.app468311.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a Feed to one of its entities, stored in the FeedEntity table.
 */
@DatabaseTable(tableName = "FeedEntity")
public class FeedEntity {

	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * As a foreign field, this column holds the referenced Feed's id; entity_id likewise holds the
	 * Entity's url.
	 */
	@DatabaseField(foreign = true, columnName = "feed_id")
	private Feed feed;

	@DatabaseField(foreign = true, columnName = "entity_id")
	private Entity entity;

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}
}
