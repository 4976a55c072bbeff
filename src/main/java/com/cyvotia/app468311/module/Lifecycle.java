/*
 * Contract for app modules: a readiness check plus create, destroy, resume, pause, start and stop
 * hooks that each take a Context. Only onCreate and onDestroy declare checked exceptions.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle {
    boolean isReady();

    void onCreate(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    void onDestroy(Context context) throws IOException;

    void onResume(Context context);

    void onPause(Context context);

    void onStart(Context context);

    void onStop(Context context);
}
