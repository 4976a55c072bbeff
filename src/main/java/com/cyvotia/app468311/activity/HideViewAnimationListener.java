/*
 * Animation listener that sets its view to GONE when the animation ends, so the slid-out view
 * stops taking layout space. Its start and repeat callbacks do nothing, and the view it hides is
 * the one given to the constructor.
 */
package com.cyvotia.app468311.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener 
{
	private View view;

	/** Hides the view once its slide-out ends: the video controls, and the audio bar. */
	HideViewAnimationListener(BaseActivity activity, View view)
	{
		this.view = view;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {}

	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
}
