/*
 * Provides the app-wide logger, created along with the module so that it works before init, which
 * only enables debug output. getTracker finds it through SystemManager's registry, registering the
 * modules first if needed.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.log.LogcatTracker;
import com.cyvotia.app468311.log.Tracker;

public final class TrackerModule extends Module {
	private LogcatTracker logger = new LogcatTracker();

	protected final boolean init(Context context) {
		if (logger != null)
			logger.enableDebug();

		return true;
	}

	public static final Tracker getTracker() {
		TrackerModule mod = ((TrackerModule) SystemManager.getInstance()
				.getModule(SystemManager.TRACKER));

		return mod.logger;
	}
}
