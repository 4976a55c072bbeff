/*
 * Adapts a list of Entity objects to an Android list, recycling row views through a ViewHolder
 * kept in each view's tag. Layout-specific work is left to four abstract hooks. getView calls
 * createView, bindHolder and findImageView once per new row, and bindEntry every time a row is
 * shown. It then shows the entry's thumbnail or image from the shared image cache in
 * SystemManager, or asks that cache to load it with the callback given to the constructor.
 * pendingUrls records URLs already requested, so a row shown again while its image loads queues no
 * second request; reset clears that record.
 */
package com.cyvotia.app468311.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.cache.ResultMessages;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.image.cache.ImageCacheRef;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.ui.ViewHolder;
import com.cyvotia.app468311.util.Size;
import com.cyvotia.app468311.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedEntryAdapterBase extends BaseAdapter {
    protected Context context;
    private LayoutInflater inflater;
    private List entities;

    private ResultCallback imageCallback;

    private String label;

    /**
     * Starts true. Subclasses change it through setReady and callers read it through isReady, both
     * under the adapter's lock.
     */
    private boolean ready = true;
    /**
     * Toggled by pause and resume; nothing in this class checks it.
     */
    private boolean paused = false;

    private Feed feed;

    // urls whose images are currently being requested
    private Set pendingUrls = null;

    /**
     * The ResultCallback given here is passed to every image cache load. URLs in the TreeSet are
     * ordered by string comparison, and only non-blank URLs are ever added.
     */
    public FeedEntryAdapterBase(Context ctx, ResultCallback imageLoaderFactory) {
        inflater = LayoutInflater.from(ctx);
        imageCallback = imageLoaderFactory;
        pendingUrls = new TreeSet();

        context = ctx;
    }

    public final List getEntities() {
        return entities;
    }

    public final void setEntities(List list) {
        entities = list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return (entities == null) ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return (entities == null) ? null : (Entity) entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list contents shift.
        return position;
    }

    public final void reset() {
        TrackerModule.getTracker().info("Adapter reset");
        // Clearing lets the next getView request again any URL whose load was still marked as
        // outstanding.
        if(pendingUrls != null) pendingUrls.clear();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Entity entity = (Entity) entities.get(position);
        //show the view
        ViewHolder viewHolder;
        // A null view means the list has nothing to recycle, so a new row and its holder are
        // built; otherwise the holder stored in the tag is reused.
        if (view == null) {
            //inflate the view
            view = createView(inflater);

            viewHolder = new ViewHolder();
            //update the holder with the view
            bindHolder(view, viewHolder);
            viewHolder.icon = findImageView(view);
            // The icon starts hidden and is shown only once a usable cached image is found below.
            viewHolder.icon.setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.entity = entity;
        // A failing bindEntry is reported and the image step still runs, so one bad entity does
        // not break the list.
        try {
            bindEntry(viewHolder, entity);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        String url = entity.getThumbnailUrl();
        // The thumbnail is preferred and the full image URL is the fallback.
        if (StringUtils.isBlankOrNull(url)) url = entity.getImageUrl();

        boolean hasImage = false;
        if (!StringUtils.isBlankOrNull(url)) {
            TrackerModule.getTracker().debug("Feed entry has image [" + url + "]");
            ImageCacheRef cacheRef = (ImageCacheRef) SystemManager.getInstance().getImage().getImageCache().get(url);
            if (cacheRef != null && cacheRef.getCachedDrawable() != null) {
                hasImage = true;
                // A recycled bitmap counts as missing. Its URL is dropped from pendingUrls so the
                // request branch below can load it again.
                if (cacheRef.getCachedDrawable().isBitmapRecycled()) {
                    hasImage = false;
                    pendingUrls.remove(url);
                }
            }

            if (hasImage) {
                Size s = cacheRef.getSize();
                // Width plus height must reach 100. For example, 40x50 gives 90 and is not shown,
                // while 60x50 gives 110 and is shown.
                int size = s.width + s.height;
                hasImage = size >= 100;
                if (!hasImage) TrackerModule.getTracker().debug("image is too small [" + size + "], ");
            }

            // The icon is cleared first so a recycled row never keeps the previous entry's image.
            viewHolder.icon.setImageBitmap(null);
            viewHolder.icon.setVisibility(View.GONE);

            if (hasImage) {

                viewHolder.icon.setImageDrawable(cacheRef.getCachedDrawable());
                viewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                // No request is made when the cache has no record, or when this URL is already
                // pending. A cached image that is too small and not pending is therefore requested
                // again.
                if (cacheRef == null || pendingUrls.contains(url)) {
                    if (cacheRef == null) {
                        TrackerModule
                                .getTracker()
                                .warn("No cache record for [" + url + "].  This should not happen. Check the cache factory for this type.");
                    }
                } else {
                    TrackerModule.getTracker().debug("No image for [" + url
                            + "], last result was ["
                                                 + ResultMessages.getMessage(cacheRef.getResult())
                                                 + "]. Requesting...");

                    //tag this url as currently being loaded, so there is only one outstanding request per url
                    pendingUrls.add(url);

                    // queue the background download, if needed...

                    SystemManager.getInstance().getImage().getImageCache().load(url, imageCallback);
                }
            }
        } else {
            TrackerModule.getTracker().debug("Feed entry has NO image");
            viewHolder.icon.setImageBitmap(null);
            viewHolder.icon.setVisibility(View.GONE);
        }

        return view;
    }

    public synchronized final boolean isReady() {
        return ready;
    }

    protected synchronized final void setReady (boolean ready) {
        this.ready = ready;
    }

    public synchronized final void pause() {
        paused = true;
    }

    public synchronized final void resume() {
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    // abstract methods that must be implemented by subclasses.  these are used to bind various layout elements to the entity object
    public abstract View createView(LayoutInflater inflater);

    public abstract ImageView findImageView(View view);

    public abstract void bindHolder(View view, ViewHolder viewHolder);

    public abstract void bindEntry(ViewHolder viewHolder, Entity entity);
}
