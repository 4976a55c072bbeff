/*
 * Starts the audio player from the audio bar's play button, but only while the bar is shown.
 */
package com.cyvotia.app468311.activity;

import android.view.View;

final class AudioPlayClickListener implements View.OnClickListener 
{
	private WebViewActivity webActivity;

	AudioPlayClickListener(WebViewActivity webActivity)
	{
		this.webActivity = webActivity;
	}

	
	@Override
	public final void onClick(View v) 
	{
		// hideAudioBar clears this flag before its slide-out ends, so taps during the animation do
		// nothing.
		if (webActivity.audioBarVisible)
		{
			webActivity.audioPlayer.play();
		}
	}
}
