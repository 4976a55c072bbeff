package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.t.AbstractLogger;
import com.cyvotia.app468311.t.AndroidLogger;

public final class TrackerModule extends Module {
	private AndroidLogger logger = new AndroidLogger();

	protected final boolean init(Context context) {
		if (logger != null)
			logger.resetLevel();

		return true;
	}

	/**
	 * Goes through getInstance, so the call registers all modules if that has not happened yet.
	 * The logger exists before init runs.
	 */
	public static final AbstractLogger getTracker() {
		TrackerModule mod = ((TrackerModule) SystemManager.getInstance()
				.getModule(SystemManager.TRACKER));

		return mod.logger;
	}
}
