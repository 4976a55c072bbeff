package com.cyvotia.app468311.fetch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.download.Downloader;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.module.TrackerModule;

/**
 * Basic fetch mechanism that will download some object from a cache provider
 */
public abstract class Fetcher {
    /**
     * Downloads contents into memory buffer
     */
    private Downloader connector;

    /**
     * Create a new instance using the provided downloader.
     *
     * @param connector downloader
     */
    public Fetcher(Downloader connector) {
        this.connector = connector;
    }

    /**
     * Load the object behind the provided key.  On a successful download the buffered data is
     * handed to {@link #parseStream(Result, CacheKey, InputStream)}.
     *
     * @param key      key for data provider
     * @param callback callback for ui messaging
     * @return the result holding the result code
     */
    public final Result load(CacheKey key, ResultCallback callback) {
        // The subclass supplies the result, so parseStream can cast it back to its own type.
        Result result = createResult();

        String url = key.getKeyString();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] bytes;

        // If the download throws, the exception leaves load after the buffer is closed, and no
        // result is returned.
        try {
            TrackerModule.getTracker().debug("Writing data to memory buffer");
            result.setCode(connector.download(url, baos, callback));
            bytes = baos.toByteArray();
            TrackerModule.getTracker().debug("Data written to memory buffer");
        } finally {
            try {
                baos.close();
            } catch (IOException io) {
                ErrorReporter.report(io);
            }
        }

        // success flag set and failure flag clear
        if ((result.getCode() & 0x11000000) == 0x01000000) {
            // Example: 0x01000001 & 0x11000000 = 0x01000000, so parsing runs. The default
            // 0x10000000 masks to itself, so parsing is skipped and the download code is returned.
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

            try {
                parseStream(result, key, bais);
                // Returning here still runs the finally below, so the input buffer is closed on
                // success too.
                return result;
            } catch (SAXException exe) {
                result.setCode(0x10000111);
                ErrorReporter.report(exe);
            } catch (DOMException exe) {
                result.setCode(0x10000111);
                ErrorReporter.report(exe);
            } catch (ParserConfigurationException exe) {
                result.setCode(0x10001011);
                ErrorReporter.report(exe);
            } catch (Exception e) {
                ErrorReporter.logError("Connection failure " + key.getKeyString(), e);
                result.setCode(0x10000011);
            } finally {
                try {
                    bais.close();
                } catch (IOException io) {
                    ErrorReporter.report(io);
                }
            }
        }

        // This is reached after a failed download or a failed parse, and the code set above tells
        // which one.
        return result;
    }

    /**
     * Parse the given input stream and configure the result based on the input stream contents.
     *
     * @param result   the result to configure (a new, empty object)
     * @param key      key used to load the data stream, if more metadata is required then store and access it in the
     *                 item.
     * @param istream  the input stream to read from
     * @throws SAXException                 if the content cannot be parsed
     * @throws ParserConfigurationException if no parser can be configured
     */
    public abstract void parseStream(Result result, CacheKey key, InputStream istream)
            throws SAXException, ParserConfigurationException;

    /**
     * Create a new result instance that gets sent through the fetching code and returned to the caller.
     *
     * @return new result instance that gets sent through the fetching code and returned to the caller.
     */
    public abstract Result createResult();
}
