/*
 * Sliding drawer whose own touch handling is replaced: each touch that reaches it is logged
 * through the tracker and consumed.
 */
package com.cyvotia.app468311.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app468311.module.TrackerModule;

public class CustomSlidingDrawer extends SlidingDrawer {
	public CustomSlidingDrawer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Delegates unchanged, so the base drawer still decides which touches to intercept before they
	 * reach onTouchEvent.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the touch without passing it to the drawer itself
		TrackerModule.getTracker().debug("CustomSlidingDrawer touched");
		return true;
	}
}
