/*
 * Tries the primary downloader first, and repeats the call on the fallback when the primary
 * returns any failure status except oversized content (0x10001010) or out of memory (0x10000010).
 * download buffers the primary's output in memory and passes it to out only on success. open
 * returns the primary's DownloadResult unless that result qualifies for fallback. init and release
 * are passed on to both delegates, primary first.
 */
package com.cyvotia.app468311.download;

import android.content.Context;

import com.cyvotia.app468311.callback.MessageCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.module.TrackerModule;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Uses a primary downloader and falls back to a second one when the primary fails.
 */
public final class FallbackDownloader implements Downloader {

    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(Downloader primary, Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    public final int download(String url, OutputStream out, MessageCallback callback) {
        int result;
        // The whole body is held in memory here; its size is bounded by the primary's own maxBytes
        // when one is set.
        ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
        try {
            result = primary.download(url, primaryOut, callback);
            // Only a successful download reaches out, so the fallback never follows partial bytes.
            if ((result & 0x11000000) == 0x01000000) {
                primaryOut.writeTo(out);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            // An exception thrown by the primary becomes the generic failure 0x10000100, which
            // does lead to the fallback.
            result = 0x10000100;
        }

        // fall back on failures, except oversized content and out of memory
        if ((result & 0x11000000) == 0x10000000
                && result != 0x10001010 && result != 0x10000010) {
            TrackerModule.getTracker().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");

            // The fallback writes straight to out, and its status replaces the primary's.
            result = fallback.download(url, out, callback);
        }

        return result;
    }

    public final DownloadResult open(String url, MessageCallback callback) {
        DownloadResult dr = new DownloadResult();
        // Preset as a failure, so that if primary.open throws, the fallback check below still
        // fires.
        dr.status = 0x10000100;

        try {
            dr = primary.open(url, callback);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        if ((dr.status & 0x11000000) == 0x10000000
                && dr.status != 0x10001010 && dr.status != 0x10000010) {
            TrackerModule.getTracker().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");

            dr = fallback.open(url, callback);
        }

        return dr;
    }

    public final void init(Context c) {
        primary.init(c);
        fallback.init(c);
    }

    public final void release(Context c) {
        primary.release(c);
        fallback.release(c);
    }
}
