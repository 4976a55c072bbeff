/*
 * Keeps one feed in the cache, either parsed from a local file or fetched through the owning
 * FeedCache's loader, and turns each outcome into an integer result code. FeedCache.put links the
 * ref to its cache, and both readLocal and fetch depend on that link to reach the loader.
 * readLocal, fetch and refresh all write the shared feed field, and isLoaded reads it. refresh
 * clears the feed before handing off to the superclass.
 */
package com.cyvotia.app468311.feed.cache;

import android.content.Context;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.cache.remote.RemoteCachePersistable;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.feed.loader.FeedHolder;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.module.TrackerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    /** the cache this ref is registered with.
     */
    private FeedCache cache;

    /** the feed.
     */
    private Feed feed;

    /**
     * @return the feed
     */
    public final Feed getFeed() {
        return feed;
    }

    /** {@inheritDoc}
     */
    @Override
    public final boolean isLoaded() {
        // Only a non-null feed counts, even one with no entries, so an empty feed stored by
        // readLocal or fetch still makes this true.
        return feed != null;
    }

    /** {@inheritDoc}
     */
    @Override
    public final boolean refresh(final Context context, final boolean isPermanent) {
        // Clearing first makes isLoaded report false until readLocal or fetch stores a new feed.
        feed = null;
        return super.refresh(context, isPermanent);
    }

    /** {@inheritDoc}
     */
    public final boolean isValid(final Context context) {
        // Always returns true, because staleness is judged in readLocal from the file's age.
        return true;
    }

    /** {@inheritDoc}
     */
    @Override
    protected final int readLocal(final Context context) {
        File f = getFile(context);
        
        TrackerModule.getTracker().debug("Loading feed from [" + f.getAbsolutePath() + "]");
        
        int rc = 0;
        if (f.exists()) {
            InputStream fis = null;
            try {
                fis = new FileInputStream(f);
                // cache must already be set by FeedCache.put, or this line throws.
                feed = cache.getFeedLoader().getParser().parse(
                        url,
                        fis);
                // A feed with at least one entry gets the loaded code. A null feed or one with no
                // entries takes the else branch and gets the same code as a missing file.
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    rc = 16777233;
                    
                    // get TTL
                    long ttl = SystemManager.getInstance().getConfig().getSettings()
                            .getLong("feed.max.life", -1L);
                    
                    // if there is a max life...
                    if (ttl > 0) {
                        // check if it's too old.
                        long lastModified = f.lastModified();
                        
                        // Both sides are milliseconds. For example, with feed.max.life set to
                        // 3600000, a file written two hours ago gives 7200000 > 3600000 and the
                        // code is replaced. A ttl of zero or the -1 default skips the check.
                        if (System.currentTimeMillis() - lastModified > ttl) {
                            rc = 256;
                        }
                    }
                } else {
                    rc = 268435457;
                }
            } catch (FileNotFoundException e) {
                // Gets the same code as a missing file, which covers the file vanishing between
                // exists() and opening it.
                rc = 268435457;
                ErrorReporter.report(e);
            } catch (SAXException e) {
                // SAX and DOM failures share one code, and a parser configuration failure gets its
                // own.
                rc = 268435729;
                ErrorReporter.report(e);
            } catch (DOMException e) {
                rc = 268435729;
                ErrorReporter.report(e);
            } catch (ParserConfigurationException e) {
                rc = 268439569;
                ErrorReporter.report(e);
            } catch (IOException e) {
                rc = 268435473;
                ErrorReporter.report(e);
            } catch (Exception e) {
                // Any other exception, including runtime ones from the parser, gets a separate
                // code. If parse threw, feed keeps its earlier value.
                rc = 268435712;
                ErrorReporter.report(e);
            } finally {
                // Closing in finally releases the stream on every path. A close failure is only
                // reported and leaves rc unchanged.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        } else {
            TrackerModule.getTracker().debug("File [" + f.getAbsolutePath()
                    + "] does not exist");
            rc = 268435457;
        }
        return rc;
    }

    /** {@inheritDoc}
     */
    @Override
    protected final int fetch(final Context context, final ResultCallback callback) {
        int rc = 0;
        // Without a loader, the fetch gets its own failure code and the feed is left as is.
        if (cache.getFeedLoader() != null) {
            FeedHolder loadedRes = (FeedHolder)cache.getFeedLoader().load(this, callback);
            rc = loadedRes.getCode();

            // The loader's code is kept only when no feed came back. Otherwise it is replaced by
            // one of two codes, depending on whether the feed has entries.
            if (loadedRes.getFeed() != null) {
                feed = loadedRes.getFeed();
                if (!(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0)) {
                    rc = 268435729;
                } else {
                    rc = 16777217;
                }
            }
        } else {
            rc = 268435713;
        }

        return rc;
    }

    /** Sets the cache this instance has been registered with.
     * 
     * @param cache the cache.
     */
    protected final void setCache(final FeedCache cache) {
        // Called from FeedCache.put before the ref is stored, so readLocal and fetch can reach the
        // loader.
        this.cache = cache;
    }
}
