package com.cyvotia.app468311.feed.loader;

import com.cyvotia.app468311.download.Downloader;
import com.cyvotia.app468311.feed.FeedParser;
import com.cyvotia.app468311.fetch.CacheKey;
import com.cyvotia.app468311.fetch.Fetcher;
import com.cyvotia.app468311.fetch.Result;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Abstract loader for feeds.
 */
public abstract class AbstractFeedLoader extends Fetcher {
    /** the parser for contents of feeds.
     */
    private FeedParser parser;

    /**  Creates an empty feed result.
     * {@inheritDoc}
     */
    @Override
    public final Result createResult() {
        // parseStream below casts its result to FeedHolder, so it relies on getting the instance
        // made here.
        return new FeedHolder();
    }

    /** {@inheritDoc}
     */
    @Override
    public final void parseStream(final Result res, final CacheKey key, final InputStream is) throws SAXException, ParserConfigurationException {
        FeedHolder actualRes = (FeedHolder)res;
        // The cache key's string goes to the parser along with the stream.
        actualRes.setFeed(parser.parse(key.getKeyString(), is));
        // Reached only if parse returns. 16777217 is 0x01000001; masked with 0x11000000 it gives
        // 0x01000000, the pattern FeedLoadCallback treats as success.
        actualRes.setCode(16777217);
    }

    /** Constructor.
     * 
     * @param parserArg
     *            the parser to use.
     * @param downloaderArg
     *            the downloader to use.
     */
    public AbstractFeedLoader(final FeedParser parserArg, final Downloader downloaderArg) {
        super(downloaderArg);
        this.parser = parserArg;
    }

    /** @return the feed parser.
     */
    public final FeedParser getParser() {
        return parser;
    }
}
