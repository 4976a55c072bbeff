/* Stand-in for the Socialize SDK's Entity: the key, name and metadata of a shared item. */
package com.socialize.entity;

public class Entity {

	private final String key;
	private final String name;
	private String metaData;

	private Entity(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public static Entity newInstance(String key, String name) {
		return new Entity(key, name);
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}
}
