/*
 * Once the VideoView is prepared, starts a VideoBufferListener built from this listener and the
 * view, and stores it as the activity's playbackTask so onDestroy can shut it down.
 */
package com.cyvotia.app468311.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener 
{
	/**
	 * These are package-visible finals so that VideoBufferListener, which receives this object,
	 * can reach the activity, the seek bar and the dialog.
	 */
	final VideoViewActivityNew videoActivity;
	final SeekBar progressBar;
	final ProgressDialog dialog; 
	
	VideoPreparedListener(VideoViewActivityNew videoActivity, SeekBar progressBar, ProgressDialog dialog)
	{
		this.videoActivity = videoActivity;
		this.progressBar = progressBar;
		this.dialog = dialog;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) 
	{
		videoActivity.playbackTask = new VideoBufferListener(this, videoActivity.videoView);

		videoActivity.playbackTask.start();
	}
}
