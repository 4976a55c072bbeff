/*
 * Back-button listener for the video screen that leaves only while the controls are shown, so taps
 * on faded-out controls are ignored.
 */
package com.cyvotia.app468311.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener 
{
	private VideoViewActivityNew videoActivity;
	
	VideoBackClickListener(VideoViewActivityNew videoActivity)
	{
		this.videoActivity = videoActivity;
	}

	@Override
	public final void onClick(View v) 
	{
		if (videoActivity.controlsVisible)
		{
			videoActivity.onBackPressed();
		}
	}
}
