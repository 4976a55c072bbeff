/*
 * A cache entry keyed by its URL that loads itself. It first calls the subclass's readLocal and,
 * depending on that status, calls the subclass's fetch when the connection state is CONNECTED. Its
 * result, URL and the time of the last successful fetch make up the state exchanged through
 * getState and setState. Its cache file is named by the MD5 of the URL. The attempt count lives
 * only in memory and is not part of the saved state.
 */
package com.cyvotia.app468311.cache.remote;

import android.content.Context;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.cache.loader.LoadableValue;
import com.cyvotia.app468311.cache.store.AndroidCachePersistable;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.fetch.CacheKey;
import com.cyvotia.app468311.module.ConnectionState;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements LoadableValue, CacheKey {

    protected String url;

    /**
     * Starts at 0x01111111; masked with 0x11000000 this gives 0x01000000, so LoadingCache loads a
     * new entry.
     */
    private int result = 0x01111111;

    private int attempts = 0;
    /**
     * Stays -1 until a fetch returns a status that masks to 0x01000000.
     */
    private long lastLoadTime = -1;

    @Override
    public final Comparable getKey() {
        return url;
    }

    @Override
    public final String getKeyString() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getResult() {
        return result;
    }

    @Override
    public final void setResult(int result) {
        this.result = result;
    }

    @Override
    public final String getFileName() {
        return Md5Utils.md5(url);
    }

    /**
     * Expects all three keys. result and lastTimeLoadedFromProvider are parsed as numbers, so a
     * missing or non-numeric value throws NumberFormatException.
     */
    @Override
    public final void setState(Map props) {
        result = Integer.parseInt((String) props.get("result"));
        lastLoadTime = Long.parseLong((String) props.get("lastTimeLoadedFromProvider"));
        url = (String) props.get("url");
    }

    /**
     * Numbers are stored as strings to match setState's parsing. A null url is put as null, which
     * writeToFile skips and saveEntries writes as an empty value.
     */
    @Override
    public final Map getState() {
        Map props = new HashMap();
        props.put("result", String.valueOf(result));
        props.put("url", url);
        props.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return props;
    }

    /**
     * Example: readLocal returning 0x10000005 masks to 0x10000000, so a fetch is tried and its
     * status returned. lastLoadTime is stamped if that status masks to 0x01000000. A status of
     * exactly 0x100 masks to 0, so it takes the second branch: it forces a fetch, but falls back
     * to returning 0x100 unless the fetch masks to 0x01000000. Any other status is returned
     * unchanged.
     */
    @Override
    public final int load(Context context, ResultCallback callback) {
        int status = readLocal(context);
        if ((status & 0x11000000) == 0x10000000) {
            status = fetchIfConnected(context, callback);
            if ((status & 0x11000000) == 0x01000000) {
                lastLoadTime = System.currentTimeMillis();
            }
        } else if (status == 0x100) {
            TrackerModule.getTracker().warn(url + " has expired, force load from provider...");
            int fetched = fetchIfConnected(context, callback);
            if ((fetched & 0x11000000) == 0x01000000) {
                lastLoadTime = System.currentTimeMillis();
                return fetched;
            }
        }

        return status;
    }

    /**
     * Without a CONNECTED state no fetch is made and 0x10001110 is returned, which masks to
     * 0x10000000.
     */
    private int fetchIfConnected(Context context, ResultCallback callback) {
        if (SystemManager.getInstance().getConnection().getState().equals(ConnectionState.CONNECTED)) {
            return fetch(context, callback);
        }

        return 0x10001110;
    }

    protected abstract int fetch(Context context, ResultCallback callback);

    protected abstract int readLocal(Context context);

    // nothing is read back from the file
    @Override
    public final boolean readFromFile(Context context) {
        return true;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }
}
