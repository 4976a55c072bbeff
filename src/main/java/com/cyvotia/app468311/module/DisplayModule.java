/*
 * Captures the default display's metrics and the context's resources once at init, for other code
 * to read through the getters; the metrics are a snapshot and are not refreshed afterwards.
 */
package com.cyvotia.app468311.module;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayModule extends Module {
	private DisplayMetrics metrics;
	private Resources resources;

	protected final boolean init(Context context) {
		metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		resources = context.getResources();

		return true;
	}

	public final DisplayMetrics getMetrics() {
		return metrics;
	}

	public final Resources getResources() {
		return resources;
	}
}
