/*
 * Streams a URL into an OutputStream, reports progress, and enforces a byte cap, while subclasses
 * make the connection through open. download calls open and checks its status, then copies the
 * stream in bufferSize chunks. It reports a percentage when the length is known and kilobytes
 * otherwise, and stops with 0x10001010 once the cap is passed. All status ints follow one scheme:
 * under mask 0x11000000, 0x01000000 marks success and 0x10000000 marks failure. The opened stream
 * is closed in finally, while out is only flushed and left open for the caller.
 */
package com.cyvotia.app468311.download;

import android.content.Context;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.callback.MessageCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.module.TrackerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Base downloader that provides streaming.
 */
public abstract class BaseDownloader implements Downloader {

    /**
     * A value of zero or less turns the cap off, because the check in download needs maxBytes > 0.
     */
    private long maxBytes = 5242880L; // default to ~5MB
    private int bufferSize = 4096;
    private final NumberFormat percentFormat = new DecimalFormat("##0");
    /**
     * Shows kilobytes with thousands grouping and no decimals. For example, 1536 bytes read gives
     * 1.5, which rounds to "2KB".
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
    protected Context context;


    public BaseDownloader(Context c) {
        context = c;
    }

    public abstract DownloadResult open(String url, MessageCallback callback);


    /**
     * Returns open's own status when the open fails, 0x01000001 after a full copy, 0x10001010 when
     * the cap is passed, and 0x10000011 on an IOException while reading or writing.
     */
    public final int download(String url, OutputStream out, MessageCallback callback) {
        int result;
        InputStream is = null;

        try {
            DownloadResult dr = open(url, callback);

            // only a successful open has 0x01000000 under the 0x11000000 mask
            if ((dr.status & 0x11000000) != 0x01000000) {
                if (callback != null) {
                    callback.onMessage(context.getString(R.string.net_error));
                }

                result = dr.status;
            } else {
                is = dr.stream;
                if (callback != null) {
                    callback.onMessage(context.getString(R.string.net_downloading));
                }

                result = 0x01000001;
                BufferedInputStream bis = new BufferedInputStream(is, bufferSize);

                long read = 0;
                byte[] buf = new byte[bufferSize];
                int count;

                long contentLength = dr.length;
                while ((count = bis.read(buf, 0, buf.length)) >= 0) {
                    // A zero-byte read is not end of stream, so the loop goes on reading and ends
                    // only at -1.
                    if (count == 0) {
                        continue;
                    }

                    TrackerModule.getTracker().debug("Read [" + count + "] bytes");
                    read += count;

                    if (callback != null) {
                        if (contentLength > 0) {
                            // For example, 2048 of 8192 bytes read gives 0.25 * 100, shown as
                            // "25%".
                            callback.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(read / (float) contentLength * 100f) + "%");
                        } else {
                            callback.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(read / 1024f));
                        }
                    }

                    // stop once the download grows past the size limit
                    if (maxBytes > 0 && read > maxBytes) {
                        // The chunk that crosses the cap is never written, so out holds at most
                        // maxBytes bytes, even though the copy was cut short.
                        result = 0x10001010;
                        break;
                    }

                    TrackerModule.getTracker().debug("Writing [" + count + "] bytes");
                    out.write(buf, 0, count);
                }

                // Reached only on the success path; after a failed open, out is left untouched.
                out.flush();
            }
        } catch (IOException e) {
            result = 0x10000011;
            ErrorReporter.report(e);
        } finally {
            // is is set only after a successful open, so a failed open has no stream to close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }

        return result;
    }

    public final long getMaxBytes() {
        return maxBytes;
    }

    public final void setMaxBytes(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
