/*
 * When a video ends, rewinds the VideoView to its start and puts the play icon back on the button,
 * so the screen shows a stopped video at its beginning.
 */
package com.cyvotia.app468311.activity;

import android.media.MediaPlayer;

import com.cyvotia.app468311.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener 
{
	private VideoViewActivityNew videoActivity;
	
	VideoCompletionListener(VideoViewActivityNew videoActivity)
	{
		this.videoActivity = videoActivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) 
	{
		videoActivity.videoView.seekTo(0);
		videoActivity.playButton.setImageResource(R.drawable.play_icon);
	}
}
