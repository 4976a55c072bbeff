/*
 * ORMLite-mapped feed record with a generated integer id. Its entries list lives only in memory
 * and is read by position or by url.
 */
package com.cyvotia.app468311.feed.components;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * A feed, stored in the Feed table. Its entries are not persisted here;
 * they are linked through FeedEntity rows.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

	/**
	 * Assigned by ORMLite when the row is created; until then it keeps Java's default of 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String url;

	@DatabaseField
	private String title;

	@DatabaseField
	private String baseUrl;

	@DatabaseField(dataType = DataType.DATE_STRING)
	private Date lastUpdated;

	/**
	 * Has no DatabaseField annotation, so ORMLite ignores it. It stays null until setEntries is
	 * called.
	 */
	private List<Entity> entries;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public List<Entity> getEntries() {
		return entries;
	}

	public void setEntries(List<Entity> entries) {
		this.entries = entries;
	}

	/**
	 * The entry at the given position, or null when there is none.
	 */
	public Entity get(int pos) {
		// With 3 entries, positions 0 to 2 return entries and -1 or 3 return null. Any position
		// returns null while the list is null.
		return (entries != null && pos >= 0 && pos < entries.size()) ? entries.get(pos) : null;
	}

	/**
	 * The first entry with the given URL, or null when there is none.
	 */
	public Entity findByUrl(String entityUrl) {
		if (entries != null) {
			for (Entity entity : entries) {
				// Entities with a null url are skipped. A null entityUrl never matches, since
				// equals(null) is false.
				if (entity != null && entity.getUrl() != null && entity.getUrl().equals(entityUrl)) {
					return entity;
				}
			}
		}
		return null;
	}
}
