/*
 * Full-screen landscape video player: onCreate wires listeners to a VideoView, shows a cancellable
 * loading dialog handed to the prepared listener, and starts loading the "url" extra. Controls
 * fade in on every resume and fade out after 5 seconds through a daemon Timer; scheduleHide
 * replaces any pending hide task so only the latest one fires. An AudioClient is started with no
 * track, and onDestroy stops the playback task, the timer, the video and the audio client in turn.
 */
package com.cyvotia.app468311.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.media.audio.AudioClient;
import com.cyvotia.app468311.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity	 
{
	VideoView videoView;
	/**
	 * Formats numbers with no fraction digits; for example, 42.7 becomes "43".
	 */
	final NumberFormat percentFormat = new DecimalFormat("#0");
	private ProgressTimerTask hideTask;
	boolean controlsVisible = true;
	/**
	 * A daemon timer, so a pending hide does not keep the process alive; once cancelled in
	 * onDestroy it accepts no new tasks.
	 */
	private final Timer hideTimer = new Timer(true);
	/**
	 * Milliseconds between showing the controls and hiding them.
	 */
	private final int hideDelay = 5000;
	boolean videoReady = false;
	
	AudioClient audioPlayer;
	
	float bufferPercent = 0f;
	
	ImageButton playButton = null;
	
	
	VideoProgressThread playbackTask;
	
	/**
	 * Sets videoReady and always returns true.
	 */
	static boolean markVideoReady(VideoViewActivityNew videoActivity)
	{
		videoActivity.videoReady = true;
		return true;
	}
	
	/**
	 * Static helper that does nothing if the controls are already hidden; otherwise it fades out
	 * both control groups and clears controlsVisible, the flag VideoBackClickListener checks.
	 */
	static void hideControls(VideoViewActivityNew videoActivity)
	{
		if (videoActivity.controlsVisible)
		{
			View videoControls = videoActivity.findViewById(R.id.video_controls);
			View navControls = videoActivity.findViewById(R.id.video_navigation);
			
			videoActivity.fadeOut(videoControls);
			videoActivity.fadeOut(navControls);
			videoActivity.controlsVisible = false;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The hardware volume keys then adjust the music stream used for playback.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The layout must be set before the findViewById calls below.
		this.setContentView(R.layout.videoview);
		
		audioPlayer = new AudioClient();
		// The audio client is started with no title or urls, only a VideoAudioListener.
		audioPlayer.start(this, null, null, null, null, 
				new VideoAudioListener(this));
		
		bufferPercent = SystemManager.getInstance().getConfig().getSettings().getFloat("video.buffer.percent");
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		SeekBar progress = (SeekBar)findViewById(R.id.video_progress);
		
		playButton = (ImageButton)findViewById(R.id.btn_video_play);
		Button backButton = (Button)findViewById(R.id.btn_video_back);
		
		// Needs a "url" extra; a missing extras bundle throws here.
		Uri uri = Uri.parse(getIntent().getExtras().getString("url"));
		// The dialog is indeterminate and cancelable, and cancelling it goes to
		// VideoCancelListener.
		ProgressDialog dialog = ProgressDialog.show(this, "", 
                "Loading...", true, true);
		dialog.setOnCancelListener(new VideoCancelListener(this));
		
		videoView = (VideoView) this.findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
		
		playButton.setOnClickListener(new VideoPlayPauseListener(this));
		backButton.setOnClickListener(new VideoBackClickListener(this));
		
		// All listeners are attached before setVideoURI, which starts preparing the video.
		videoView.setOnPreparedListener(new VideoPreparedListener(this, progress, dialog));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		
		videoView.setVideoURI(uri);

		progress.setOnSeekBarChangeListener(new VideoSeekListener(this));
	}

	@Override
	protected void onDestroy() 
	{
		// The playback thread is shut down before stopPlayback is called on the video.
		if(playbackTask != null)
			playbackTask.shutdown();
		
		// Cancels any pending hide; the Timer cannot schedule again after this.
		hideTimer.cancel();
		
		if(videoView != null)
			videoView.stopPlayback();	
		
		if(audioPlayer != null)
			audioPlayer.disconnect();

		videoReady = false;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() 
	{
		if(videoView != null)
		{
			videoView.pause();
			// The icon is reset so that it matches the paused state when the screen returns.
			playButton.setImageResource(R.drawable.play_icon);
			
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		// Every resume shows the controls and restarts the 5-second hide countdown.
		showControls();
		scheduleHide();
		super.onResume();
	}
	
	final void cancelHide() 
	{
		if (hideTask != null)
		{
			hideTask.cancel();
		}
	}
    
    final void scheduleHide()
    {
        // A TimerTask can be scheduled only once, so the old task is cancelled and a fresh one is
        // made each time.
        cancelHide();
        hideTask = new ProgressTimerTask(this);
        // Schedule the task on a timer
        hideTimer.schedule(hideTask, hideDelay);
    }
    
    final void showControls()
	{
		// Mirror of hideControls; it does nothing when the controls are already shown.
		if (!controlsVisible)
		{
			View videoControls = findViewById(R.id.video_controls);
			View navControls = findViewById(R.id.video_navigation);
			
			fadeIn(videoControls);
			fadeIn(navControls);
			controlsVisible = true;
		}
	}
    
    private final void fadeIn(View view)
	{
		//Move View to top
		view.getParent().bringChildToFront(view);
		// fillAfter keeps the final opacity once the animation ends.
		Animation animIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		animIn.reset();
		animIn.setAnimationListener(new ShowViewAnimationListener(this, view));
		animIn.setFillAfter(true);
		view.startAnimation(animIn);
	}
    
    final void fadeOut(View view)
	{
		// Works like fadeIn but without bringing the view to the front; HideViewAnimationListener
		// receives the view.
		Animation animOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		animOut.reset();
		
		animOut.setAnimationListener(new HideViewAnimationListener(this, view));
		animOut.setFillAfter(true);
		view.startAnimation(animOut);
	}
    	
}
