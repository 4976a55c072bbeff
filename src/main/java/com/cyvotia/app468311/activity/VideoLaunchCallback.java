/*
 * Opens VideoViewActivityNew for the entity captured at construction. The clicked url is ignored,
 * and the entity's playable video url is passed under the url extra instead.
 */
package com.cyvotia.app468311.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.web.UrlHandler;

final class VideoLaunchCallback implements UrlHandler {
    private WebViewActivity activity;
    private Entity entity;
    private Context context;

    public VideoLaunchCallback(WebViewActivity activity, Context context, Entity entity) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handleUrl(String url) {
        // The context builds the explicit intent, while the activity launches it.
        Intent intent = new Intent(this.context, VideoViewActivityNew.class);
        intent.putExtra("url", this.entity.getPlayableVideoUrl());
        this.activity.startActivity(intent);
    }
}
