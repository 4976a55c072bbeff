package com.cyvotia.app468311.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app468311.download.Downloader;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.fetch.CacheKey;
import com.cyvotia.app468311.fetch.Fetcher;
import com.cyvotia.app468311.fetch.Result;
import com.cyvotia.app468311.image.cache.ImageCacheRef;
import com.cyvotia.app468311.io.FullySkippingInputStream;

import java.io.InputStream;

/**
 * Download and store an image into memory
 */
public final class BitmapFetcher extends Fetcher {
    /**
     * Create a new instance of a <code>BitmapFetcher</code>.
     *
     * @param connector downloader implementation
     */
    public BitmapFetcher(Downloader connector) {
        super(connector);
    }

    /**
     * Create a new instance of the result object that gets filled in and returned back to the caller
     *
     * @return new instance of the result being passed on.
     */
    @Override
    public final Result createResult() {
        return new ImageResult();
    }

    /**
     * Decode the given input stream into a bitmap and store it in the result.
     *
     * @param r   the result to configure (a new, empty object)
     * @param key key used to load the data stream, if more metadata is required then store and access it in the
     *            item.
     * @param is  the input stream to read from
     */
    @Override
    public final void parseStream(Result r, CacheKey key, InputStream is) {
        // The cast holds because createResult returns an ImageResult. Any other result type throws
        // ClassCastException.
        ImageResult result = (ImageResult) r;

        // The key must be an ImageCacheRef, or load turns the ClassCastException into 0x10000011.
        // Lower-casing makes "PHOTO.JPG" match, but ".jpeg" does not.
        String lowerCased = ((ImageCacheRef) key).getKeyString().toLowerCase();
        try {
            Bitmap bm;

            if (lowerCased.endsWith("jpg")) {
                final InputStream is2 = new FullySkippingInputStream(is);
                bm = BitmapFactory.decodeStream(is2);
            } else {
                bm = BitmapFactory.decodeStream(is);
            }

            if (bm != null) {
                result.setBitmap(bm);
                result.setCode(0x01000001);
            } else {
                // Data that cannot be decoded leaves the bitmap null and reports failure.
                result.setCode(0x10000001);
            }
        } catch (OutOfMemoryError oom) {
            // Running out of memory while decoding becomes a result code instead of propagating to
            // the caller.
            ErrorReporter.report(oom);
            result.setCode(0x10000010);
        }
    }
}
