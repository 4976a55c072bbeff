/*
 * Feed adapter that draws each entry as a bare, centre-cropped thumbnail ImageView sized from
 * config. The constructor reads the width and height from settings, each 64 by default, and scales
 * them by display density. bindHolder and bindEntry do nothing, and findImageView returns the row
 * view itself, so callers that ask for the image view get the view built in createView.
 */
package com.cyvotia.app468311.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.album.callback.ContextMessageListener;
import com.cyvotia.app468311.feed.FeedEntryAdapterBase;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.ui.ViewHolder;

public final class ThumbnailFeedAdapter extends FeedEntryAdapterBase
{
    /**
     * Field initializers run before the constructor body, which then rescales both values from dp
     * to pixels.
     */
    private int thumbWidth = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.width", 64);
    private int thumbHeight = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.height", 64);

    public ThumbnailFeedAdapter(Context context, ContextMessageListener listener)
    {
        super(context, listener);

        // -- adjust thumbs for dpi --
        final float density = SystemManager.getInstance().getDisplay().getMetrics().density;
        // The cast truncates: 64 at density 1.5 gives 96, and at density 1.33 gives 85.12, stored
        // as 85.
        thumbWidth = (int)(thumbWidth * density);
        thumbHeight = (int)(density * thumbHeight);
    }

    @Override
    public View createView(LayoutInflater layoutInflater)
    {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is 5 raw pixels on each side, is not scaled by density, and sits inside the
        // thumbnail size.
        imageView.setPadding(5, 5, 5, 5);

        return imageView;
    }

    @Override
    public void bindHolder(View view, ViewHolder holder)
    {
    }

    @Override
    public void bindEntry(ViewHolder holder, Entity entity)
    {
    }

    @Override
    public ImageView findImageView(View view)
    {
        // Holds for views this adapter created, since createView makes each row an ImageView.
        return ((ImageView) view);
    }
}
