/*
 * A cache value that loads itself with a Context and callback, keeps the integer result of its
 * last load and counts load attempts for LoadingCache.
 */
package com.cyvotia.app468311.cache.loader;

import android.content.Context;

import com.cyvotia.app468311.cache.CacheValue;
import com.cyvotia.app468311.callback.ResultCallback;

public interface LoadableValue extends CacheValue {
    int load(Context context, ResultCallback callback);

    int getResult();

    void setResult(int result);

    boolean isLoaded();

    int getAttempts();

    void incrementAttempts();
}
