/*
 * Base for the modules: onCreate calls init at most once until onDestroy, and onDestroy calls
 * release only for a module that initialised. The flag takes init's return value, so a false
 * return or an exception leaves the module uninitialised and the next onCreate tries init again.
 * The flag is cleared before release, so a release that throws still counts as done.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class Module implements Lifecycle{
	private boolean initialized = false;

	public final void onCreate(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException, JSONException {
		if (!initialized)
			initialized = init(context);
	}

	public final void onDestroy(Context context) throws IOException {
		if (initialized) {
			initialized = false;
			release(context);
		}
	}

	public void onStart(Context context) {
	}

	public void onStop(Context context) {
	}

	public void onPause(Context context) {
	}

	public void onResume(Context context) {
	}

	protected void release(Context context) throws IOException {
	}

	protected abstract boolean init(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException, JSONException;

	public boolean isReady() {
		return true;
	}
}
