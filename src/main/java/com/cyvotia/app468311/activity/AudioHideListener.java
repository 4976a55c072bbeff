package com.cyvotia.app468311.activity;

import android.view.View;
import android.view.animation.Animation;

final class AudioHideListener implements Animation.AnimationListener 
{
	private WebViewActivity webActivity;
	private View view;

	AudioHideListener(WebViewActivity webActivity, View view)
	{
		this.webActivity = webActivity;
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
