/*
 * Opens URLs through java.net URLConnection with 20-second connect and read timeouts, and has
 * nothing to set up or release. open returns the connection's stream with status 0x01000001 and
 * leaves length at -1, so BaseDownloader reports progress in kilobytes. No size check happens
 * before reading. Failures map to the same codes that HttpDownloader uses.
 */
package com.cyvotia.app468311.download;

import android.content.Context;

import com.cyvotia.app468311.callback.MessageCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.module.TrackerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Simple downloader that uses java.net.
 */
public final class UrlDownloader extends BaseDownloader {

    private int connectTimeout = 20000;
    private int readTimeout = 20000;


    public UrlDownloader(Context c) {
        super(c);
    }

    public final void init(Context c) {
    }

    public final void release(Context c) {
    }

    public final DownloadResult open(String url, MessageCallback callback) {
        DownloadResult result = new DownloadResult();
        try {
            TrackerModule.getTracker().info("Opening URL [" + url + "]");

            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // The connection is actually made here, so network and server errors surface from this
            // call.
            result.stream = conn.getInputStream();
            result.status = 0x01000001;
            
        } catch (MalformedURLException e) {
            ErrorReporter.logWarning("Invalid URL " + url, e);
            result.status = 0x10001001;

        } catch (ConnectTimeoutException e) {
            ErrorReporter.logWarning("Connection timeout " + url, e);
            result.status = 0x10001000;

        } catch (FileNotFoundException e) {
            ErrorReporter.logWarning("Resource not found " + url, e);
            result.status = 0x10000001;

        } catch (IOException e) {
            ErrorReporter.logWarning("Connection failure " + url, e);
            result.status = 0x10000011;
        }
        
        return result;
    }
}
