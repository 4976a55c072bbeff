/*
 * Carries what LoadTask needs for one load: the value, the callback to notify and the Android
 * Context passed to the value's load method. The no-argument constructor leaves all three null.
 */
package com.cyvotia.app468311.cache.loader;

import android.content.Context;

import com.cyvotia.app468311.callback.ResultCallback;

public final class LoadRequest {

    private ResultCallback callback;

    private LoadableValue value;
    private Context context;

    public LoadRequest() {
    }

    public LoadRequest(LoadableValue value, ResultCallback callback, Context context) {
        this();
        this.callback = callback;
        this.value = value;
        this.context = context;
    }

    public final ResultCallback getCallback() {
        return callback;
    }

    public final LoadableValue getValue() {
        return value;
    }

    public final Context getContext() {
        return context;
    }
}
