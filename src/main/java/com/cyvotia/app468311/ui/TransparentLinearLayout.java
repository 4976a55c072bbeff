/*
 * Linear layout that reads an alpha from a styled attribute when inflated and applies it to its
 * background before its children are drawn.
 */
package com.cyvotia.app468311.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app468311.AttributeIds;

public class TransparentLinearLayout extends LinearLayout {
	private int alpha = 255;

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, AttributeIds.ATTRS);
		// Index 0 is the first attribute in AttributeIds.ATTRS; if unset, it defaults to 255,
		// fully opaque.
		alpha = typedArray.getInteger(0, 255);
		typedArray.recycle();

	}

	protected void dispatchDraw(Canvas canvas) {
		if (getBackground() != null) {
			// Applied again on every draw, so a background set later also gets the alpha; without
			// a background the value has no effect.
			getBackground().setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}
}
