/*
 * Handles the page's audio link: it shows the audio bar, then uses the player's state to decide
 * whether to prepare the entry's audio again. The url argument is unused; the track is always the
 * entry's playable audio url.
 */
package com.cyvotia.app468311.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.web.UrlHandler;

final class WebAudioCallback implements UrlHandler
{
	private WebViewActivity webActivity;
	
	WebAudioCallback(WebViewActivity webActivity)
	{
		this.webActivity = webActivity;
	}
	
	/**
	 * Shows the audio bar and refreshes the media player within the activity, if necessary
	 */
	@Override
	public void handleUrl(String url)
	{
		WebViewActivity.showAudioBar(webActivity);
		boolean isPlaying = webActivity.audioPlayer.isPlaying();
		boolean newTrack = true;
		String currentUrl = webActivity.audioPlayer.getCurrentUrl();
		// A track counts as new when the player has no current url or has a different one.
		if (currentUrl != null && webActivity.entry.getPlayableAudioUrl().equals(currentUrl))
		{
			newTrack = false;
		}
		
		if (newTrack && isPlaying)
		{
			//If we switch tracks, always stop the currently playing one
			webActivity.audioPlayer.pause();
		}
		
		// Preparation is skipped only when the same track is already playing. If the same track is
		// paused, it is prepared; if another track is playing, it is paused above and then
		// prepared.
		if (!isPlaying || newTrack)
		{

			View v = webActivity.findViewById(R.id.audio_player);
			ImageView play = (ImageView)v.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView)v.findViewById(R.id.audiobar_pause);
			ProgressBar spinner = (ProgressBar)v.findViewById(R.id.audiobar_spinner);
		
			// While preparing, the spinner replaces both buttons and both progress levels are
			// zeroed.
			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			
			webActivity.audioProgress.setProgress(0);
        	webActivity.audioProgress.setSecondaryProgress(0);
			webActivity.audioPlayer.prepare();
		}
	}
}
