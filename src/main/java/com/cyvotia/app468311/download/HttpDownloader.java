/*
 * Opens URLs with Apache HttpClient GET requests over a static, thread-safe connection pool, and
 * routes through the system default proxy when one is set. init builds the params and the pool,
 * registering http and feed on port 80 and https on 443. It reads connect and socket timeouts from
 * settings, each defaulting to 10000 ms. open relies on init having run, and release shuts the
 * pool down. Because the pool is static, a second init or any release affects every instance.
 */
package com.cyvotia.app468311.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.callback.MessageCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.AllClientPNames;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloader built on Apache HttpClient, supports https and the default http proxy.
 */
public final class HttpDownloader extends BaseDownloader {

    /**
     * Static, so every HttpDownloader shares one pool, and init replaces it for all of them.
     */
    private static ThreadSafeClientConnManager connectionManager = null;
    private HttpParams params;


    public HttpDownloader(Context c) {
        super(c);
    }

    public final void init(Context c) {
        params = new BasicHttpParams();
        params.setParameter(AllClientPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        // Keys net.connection.timeout and net.data.timeout are in milliseconds. The first limits
        // connecting, and the second limits waiting between data packets.
        int connectTimeout = SystemManager.getInstance().getConfig().getSettings().getInt("net.connection.timeout", 10000);
        int responseTimeout = SystemManager.getInstance().getConfig().getSettings().getInt("net.data.timeout", 10000);

        SchemeRegistry sr = new SchemeRegistry();
        sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        sr.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connectionManager = new ThreadSafeClientConnManager(params, sr);

        // These are set on the same params object that open later passes to each client.
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, responseTimeout);
    }

    public final void release(Context c) {
        if (connectionManager != null) {
            connectionManager.shutdown();
        }
    }

    public final DownloadResult open(String url, MessageCallback callback) {
        DownloadResult result = new DownloadResult();
        try {
            // Each call builds a new client over the shared pool and params, so no request state
            // carries over between calls.
            DefaultHttpClient client = new DefaultHttpClient(connectionManager, params);

            // The proxy is used only when the system reports a non-blank default host.
            if (!StringUtils.isBlank(Proxy.getDefaultHost())) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                TrackerModule.getTracker().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");

                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpGet request = new HttpGet(url);

            if (callback != null) {
                callback.onMessage(context.getString(R.string.net_connecting));
            }

            TrackerModule.getTracker().debug(this.getClass().getSimpleName() + " Executing http get [" + url + "]");
            // Asks the server for RSS, RDF or Atom feed content.
            request.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");

            HttpResponse response = client.execute(request);

            int code = response.getStatusLine().getStatusCode();

            TrackerModule.getTracker().debug("Got http response [" + code + "]");

            if (code == 200) {
                // getContentLength returns -1 when the server gives no length. That value passes
                // the cap test, and download then reports progress in kilobytes.
                long contentLength = response.getEntity().getContentLength();

                // For example, with the default cap of 5242880, a declared length of 6000000
                // returns 0x10001010 with no stream, and FallbackDownloader does not retry it.
                if (contentLength > getMaxBytes()) {
                    result.status = 0x10001010;
                } else {
                    result.status = 0x01000001;
                    result.length = contentLength;
                    result.stream = response.getEntity().getContent();
                }
            } else if (code == 404) {
                result.status = 0x10000001;
            } else {
                // Any other status code maps to the generic failure, which FallbackDownloader does
                // retry on the fallback.
                result.status = 0x10000100;
            }
            // Without a stream to read, the pooled connection (two per host) is released here.
            if (result.stream == null) {
                request.abort();
            }
        } catch (OutOfMemoryError e) {
            // Gives 0x10000010, which FallbackDownloader treats as final and does not retry.
            result.status = 0x10000010;
            ErrorReporter.logWarning("Out of memory loading image from " + url, e);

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
