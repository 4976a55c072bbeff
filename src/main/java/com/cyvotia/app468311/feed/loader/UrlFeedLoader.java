package com.cyvotia.app468311.feed.loader;

import com.cyvotia.app468311.download.Downloader;
import com.cyvotia.app468311.feed.FeedParser;

/** Feed loader using the given parser and downloader.
 */
public final class UrlFeedLoader extends AbstractFeedLoader {


    /** Constructor.
     * 
     * @param parserArg the parser for the fetched feeds.
     * @param downloaderArg the source for downloads.
     */
    public UrlFeedLoader(final FeedParser parserArg, final Downloader downloaderArg) {
        // Adds nothing to AbstractFeedLoader; the parser and downloader are passed through
        // unchanged.
        super(parserArg, downloaderArg);
    }
}
