/*
 * Plain holder of one feed row's views and the Entity it shows; its fields are public and set by
 * whoever builds the row.
 */
package com.cyvotia.app468311.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app468311.feed.components.Entity;

/**
 * Row views kept in a list row's tag, so recycled rows skip the lookups.
 */
public class ViewHolder {
    public ViewGroup row;
    public TextView title;
    public TextView description;
    public TextView authorName;
    public TextView pubDate;
    public ImageView icon;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    /**
     * The Entity the row currently shows.
     */
    public Entity entity;
}
