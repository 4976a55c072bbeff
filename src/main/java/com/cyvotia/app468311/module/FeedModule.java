/*
 * Wires the feed pipeline: an HTTP downloader and a URL-connection downloader combined in a
 * FallbackDownloader, a loader that fetches through it and parses with FeedParser, and a
 * repository-backed feed store. Other code reaches the loader and store through the getters after
 * init; release frees the downloader.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.config.BundledConfig;
import com.cyvotia.app468311.download.Downloader;
import com.cyvotia.app468311.download.FallbackDownloader;
import com.cyvotia.app468311.download.HttpDownloader;
import com.cyvotia.app468311.download.UrlDownloader;
import com.cyvotia.app468311.feed.FeedStore;
import com.cyvotia.app468311.feed.loader.UrlFeedLoader;
import com.cyvotia.app468311.feed.parser.FeedParser;
import com.cyvotia.app468311.feedstore.FeedRepository;

import java.io.IOException;

public final class FeedModule extends Module {

    private Downloader downloader;
    private UrlFeedLoader feedLoader;
    private FeedStore feedStore;

    @Override
    protected boolean init(Context context){
        HttpDownloader http = new HttpDownloader(context);
        UrlDownloader urlConn = new UrlDownloader(context);

        // The size cap comes from feed.provider.maxDataSizeBytes, with a default of 5242880 bytes
        // (5 × 1024 × 1024).
        http.setMaxBytes(BundledConfig.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L));
        // Copying the value from http keeps both downloaders on the same cap.
        urlConn.setMaxBytes(http.getMaxBytes());

        downloader = new FallbackDownloader(http, urlConn);
        downloader.init(context);
        feedLoader = new UrlFeedLoader(new FeedParser(), downloader);
        feedStore = new FeedRepository(context);

        return true;
    }

    public FeedStore getFeedStore() {
        return feedStore;
    }

    public UrlFeedLoader getFeedLoader() {
        return feedLoader;
    }

    @Override
    protected void release(Context context) throws IOException {
        if (downloader != null)
            downloader.release(context);

        super.release(context);
    }
}
