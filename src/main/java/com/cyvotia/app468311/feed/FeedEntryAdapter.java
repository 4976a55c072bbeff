/*
 * Supplies the concrete row layout and bindings that FeedEntryAdapterBase.getView drives.
 * createView inflates feed_entry, and bindHolder caches its child views in a ViewHolder once per
 * inflated row. bindEntry refills those cached views from an Entity every time the row is shown.
 * Text colours come from the header style of the AppConfiguration held by SystemManager.
 * findImageView tells the base class which view shows the entry image.
 */
package com.cyvotia.app468311.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.config.AppConfiguration;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.image.callback.ImageLoaderFactory;
import com.cyvotia.app468311.ui.ViewHolder;
import com.cyvotia.app468311.util.DateFormats;
import com.cyvotia.app468311.util.StringUtils;

public final class FeedEntryAdapter extends FeedEntryAdapterBase {
    public FeedEntryAdapter(Context context, ImageLoaderFactory imageLoaderFactory) {
        super(context, imageLoaderFactory);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // Passing no parent means the layout's root is not attached here; the list attaches the
        // returned row itself.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void bindHolder(View view, ViewHolder viewHolder) {
        viewHolder.row = (ViewGroup) view.findViewById(R.id.list_row);
        viewHolder.title = (TextView) view.findViewById(R.id.entryTitle);
        viewHolder.description = (TextView) view.findViewById(R.id.entryDescription);
        viewHolder.authorName = (TextView) view.findViewById(R.id.authorName);
        viewHolder.pubDate = (TextView) view.findViewById(R.id.pubDate);
        viewHolder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
        viewHolder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
        viewHolder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);
        // Title and description colours are set here and again in bindEntry, so a configuration
        // change is picked up when rows rebind.
        viewHolder.description.setTextColor(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getRowDescColor());
        viewHolder.title.setTextColor(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getRowTitleColor());
        // The publication date colour is set only once per inflated row; bindEntry never changes
        // it.
        viewHolder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final void bindEntry(ViewHolder viewHolder, Entity entity) {
        String playableAudioUrl = entity.getPlayableAudioUrl();
        String playableVideoUrl = entity.getPlayableVideoUrl();
        String geoPointLat = entity.getGeoPointLat();
        AppConfiguration appConfiguration = SystemManager.getInstance().getConfig().getConfig();
        // Every view is null-checked so a layout lacking one of these ids still binds. An icon
        // shows only for a non-blank value; for example, a blank video URL makes movieIcon GONE so
        // it takes no space.
        if (viewHolder.movieIcon != null) {
            if (!StringUtils.isBlankOrNull(playableVideoUrl)) {
                viewHolder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.movieIcon.setVisibility(View.GONE);
            }
        }
        if (viewHolder.audioIcon != null) {
            if (!StringUtils.isBlankOrNull(playableAudioUrl)) {
                viewHolder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.audioIcon.setVisibility(View.GONE);
            }
        }
        if (viewHolder.geoIcon != null) {
            // Only the latitude decides the geo icon; the longitude is not consulted.
            if (!StringUtils.isBlankOrNull(geoPointLat)) {
                viewHolder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.geoIcon.setVisibility(View.GONE);
            }
        }
        if (viewHolder.title != null) {
            viewHolder.title.setText(entity.getTitle());
            viewHolder.title.setTextColor(appConfiguration.getHeaderStyle().getRowTitleColor());
        }
        if (viewHolder.description != null) {
            viewHolder.description.setText(entity.getSummary());
            viewHolder.description.setTextColor(appConfiguration.getHeaderStyle().getRowDescColor());
        }
        if (viewHolder.authorName != null) {
            // A blank or null author hides the author view entirely instead of showing an empty
            // line.
            if (!StringUtils.isBlankOrNull(entity.getAuthorName())) {
                viewHolder.authorName.setVisibility(View.VISIBLE);
                viewHolder.authorName.setTextColor(appConfiguration.getHeaderStyle().getRowTitleColor());
                viewHolder.authorName.setText(entity.getAuthorName());
            } else {
                viewHolder.authorName.setVisibility(View.GONE);
            }
        }
        if (viewHolder.pubDate != null) {
            // A null publication date hides the view; otherwise it is formatted with the shared
            // DateFormats.dateTimeFormat.
            if (entity.getPubdate() != null) {
                viewHolder.pubDate.setVisibility(View.VISIBLE);
                viewHolder.pubDate.setText(DateFormats.dateTimeFormat.format(entity.getPubdate()));
            } else {
                viewHolder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final ImageView findImageView(View view) {
        // This is the view the base class hides, clears and fills with cached images.
        return (ImageView) view.findViewById(R.id.entryIcon);
    }
}
