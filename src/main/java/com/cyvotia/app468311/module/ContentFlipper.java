/*
 * Switches the main content flipper between its children by view id. init binds to an activity's
 * main_content_flipper and sets fade animations. showView finds a child by id, optionally tags it
 * with data, and displays it. viewIdFor maps a module type name to a view id, falling back to the
 * feed view.
 */
package com.cyvotia.app468311.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app468311.R;

import java.util.Map;
import java.util.TreeMap;

public final class ContentFlipper extends Module {
	/**
	 * Type name to view id. The "message" and "html" entries map to the negative values -101 and
	 * -100 rather than to R.id constants.
	 */
	private static final Map viewIdsByName = new TreeMap();

	static {
		viewIdsByName.put("album", Integer.valueOf(R.id.albumview));
		viewIdsByName.put("rss", Integer.valueOf(R.id.feedview));
		viewIdsByName.put("message", Integer.valueOf(-101));
		viewIdsByName.put("html", Integer.valueOf(-100));
	}

	private ViewFlipper flipper;
	private Activity activity;

	@Override
	protected final boolean init(Context context) {
		boolean loaded = false;
		if (context instanceof Activity) {
			activity = (Activity) context;
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			
			// Reports success only when the flipper was found. A context that is not an Activity
			// leaves it false.
			loaded = flipper != null;
		}

		return loaded;
	}

	public final View findView(int viewId) {
		// The null argument makes data null, so the child's tag is left unchanged.
		return showView(viewId, null);
	}

	public final View showView(int viewId, Object... data) {
		// Re-fetches the flipper when init found none but had an activity.
		ensureFlipper();
		View child = flipper.findViewById(viewId);
		if (data != null) {
			// The tag is set to the whole varargs array, not to its first element.
			child.setTag(data);
		}
		int childIndex = flipper.indexOfChild(child);
		TrackerModule.getTracker().debug("Showing view " + viewId + " at index " + childIndex);
		flipper.setDisplayedChild(childIndex);
		return child;
	}

	public static int viewIdFor(String type) {
		int viewId = R.id.feedview;
		// null or unknown types keep the default; for example, "video" gives R.id.feedview.
		if (type != null && viewIdsByName.containsKey(type)) {
			viewId = ((Integer) viewIdsByName.get(type)).intValue();
		}

		return viewId;
	}

	private final void ensureFlipper() {
		if ((flipper == null) && (activity != null)) {
			// try to get a new reference
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
		}
	}
}
