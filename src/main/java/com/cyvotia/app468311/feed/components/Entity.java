/*
 * ORMLite-mapped record for one feed entry, filled by FeedParser and keyed by its url, so two
 * entries with the same url address the same row. Text, media urls and coordinates are plain
 * strings, and dates are stored as text through DataType.DATE_STRING. Only getContent shields
 * callers from null; every other getter returns what was set, null included. Status and the
 * creation and modification dates can be set but not read here.
 */
package com.cyvotia.app468311.feed.components;

import com.cyvotia.app468311.feedstore.Identifiable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A feed entry, stored in the Entity table and keyed by its URL.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

	/**
	 * Primary key: changing it with setUrl makes the object refer to a different row.
	 */
	@DatabaseField(id = true)
	private String url;

	@DatabaseField
	private String title;

	@DatabaseField
	private String link;

	@DatabaseField
	private String summary;

	@DatabaseField
	private String content;

	@DatabaseField
	private String authorName;

	/**
	 * DATE_STRING keeps the date as formatted text in the column rather than as a number.
	 */
	@DatabaseField(dataType = DataType.DATE_STRING)
	private Date pubdate;

	@DatabaseField
	private String thumbnailUrl;

	@DatabaseField
	private String imageUrl;

	@DatabaseField
	private String playableAudioUrl;

	@DatabaseField
	private String playableVideoUrl;

	/**
	 * Latitude and longitude keep the feed's own text, not parsed numbers. FeedParser sets both or
	 * neither.
	 */
	@DatabaseField
	private String geoPointLat;

	@DatabaseField
	private String geoPointLong;

	/** 0 live, 1 gone from the feed. */
	@DatabaseField
	private int status;

	@DatabaseField(dataType = DataType.DATE_STRING)
	private Date dateCreated;

	@DatabaseField(dataType = DataType.DATE_STRING)
	private Date dateModified;

	@Override
	public Object getIdentifier() {
		// The identifier is the url, the same value as the primary key.
		return url;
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * The HTML content; never null.
	 */
	public String getContent() {
		return content == null ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public Date getPubdate() {
		return pubdate;
	}

	public void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public String getGeoPointLat() {
		return geoPointLat;
	}

	public void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public String getGeoPointLong() {
		return geoPointLong;
	}

	public void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}
}
