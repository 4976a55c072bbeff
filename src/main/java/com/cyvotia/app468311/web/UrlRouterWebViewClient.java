/*
 * Routes every link a WebView tries to load to one of four handlers, chosen by URL scheme: audio,
 * video, map, or a default for everything else.
 */
package com.cyvotia.app468311.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlRouterWebViewClient extends WebViewClient {

    /**
     * All four must be non-null, since each route calls its handler directly.
     */
    private UrlHandler audioHandler, videoHandler, mapHandler, defaultHandler;

    public UrlRouterWebViewClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // see if we can route it
        String lowerCaseUrl = url.toLowerCase().trim();
        if (lowerCaseUrl.startsWith("playaudio://")) {
            audioHandler.handleUrl(url);
        } else if (lowerCaseUrl.startsWith("playvideo://")) {
            videoHandler.handleUrl(url);
        } else if (lowerCaseUrl.startsWith("showmap://")) {
            mapHandler.handleUrl(url);
        } else {
            defaultHandler.handleUrl(url);
        }
        // Returning true stops the WebView from loading any URL itself, so ordinary links load
        // only if the default handler loads them.
        return true;
    }
}
