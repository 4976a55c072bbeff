package com.cyvotia.app468311.feed.loader;

/** Feed loader without a parser or downloader.
 */
public final class EmptyFeedLoader extends AbstractFeedLoader {

    /** Constructor.
     */
    protected EmptyFeedLoader() {
        // Parser and downloader are both null, so getParser returns null for this loader.
        super(null, null);
    }


}
