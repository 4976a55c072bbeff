/*
 * Handles a link by opening MapViewActivity for the entity's location; the passed url is ignored.
 */
package com.cyvotia.app468311.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.web.UrlHandler;

final class MapLaunchCallback implements UrlHandler {
    private WebViewActivity activity;
    private Entity entity;
    private Context context;

    public MapLaunchCallback(WebViewActivity activity, Context context, Entity entity) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handleUrl(String url) {
        Intent intent = new Intent(this.context, MapViewActivity.class);
        // The coordinates and title come from the entity captured at construction, not from the
        // url, and go under the keys lat, long and caption.
        intent.putExtra("lat", this.entity.getGeoPointLat());
        intent.putExtra("long", this.entity.getGeoPointLong());
        intent.putExtra("caption", this.entity.getTitle());
        this.activity.startActivity(intent);
    }
}
