/*
 * Contract shared by all downloaders. init and release bracket use, open yields a stream with a
 * status, and download copies into a stream and returns a status.
 */
package com.cyvotia.app468311.download;

import android.content.Context;

import com.cyvotia.app468311.callback.MessageCallback;

import java.io.OutputStream;

public interface Downloader {

    void init(Context c);

    void release(Context c);

    DownloadResult open(String url, MessageCallback callback);

    int download(String url, OutputStream out, MessageCallback callback);
}
