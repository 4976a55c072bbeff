/*
 * Image view that calls an optional listener after each layout pass. Before each call it stores
 * the latest changed bounds in a reused rectangle.
 */
package com.cyvotia.app468311.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	private OnLayoutListener layoutListener;
	private final Rect layoutBounds = new Rect();

	public CustomImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (layoutListener != null) {
			// The listener fires on every pass, but the bounds change only when the size or
			// position changed, so they keep the last changed values.
			if (changed) {
				layoutBounds.left = left;
				layoutBounds.top = top;
				layoutBounds.right = right;
				layoutBounds.bottom = bottom;
			}
			layoutListener.onLayout();
		}
	}

	public final void setOnLayoutListener(OnLayoutListener listener) {
		layoutListener = listener;
	}

	public interface OnLayoutListener
	{
	  public abstract void onLayout();
	}
}
