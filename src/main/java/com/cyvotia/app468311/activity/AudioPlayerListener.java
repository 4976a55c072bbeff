/*
 * Bridges audio player callbacks to WebViewActivity. State changes become Runnables posted through
 * runOnUiThread, and each one reads the activity and views held here. Position and buffer
 * fractions become handler messages instead. The activity's seeking flag is set by the seek bar
 * listener and suppresses playback progress so a drag is not overwritten, while buffer progress is
 * always sent.
 */
package com.cyvotia.app468311.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.media.audio.AudioCallback;

/**
 * Forwards player callbacks. View changes go to the UI thread; progress goes to the activity
 * handler as what 10001 (playback) or 10002 (buffer), with an int "progress" extra.
 */
final class AudioPlayerListener implements AudioCallback {
    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playButton;
    final ImageView pauseButton;

    AudioPlayerListener(WebViewActivity activity, ProgressBar progressBar, ImageView playButton, ImageView pauseButton) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    @Override
    public final void onStarted() {
        activity.runOnUiThread(new AudioStartedRunnable(this));
    }

    @Override
    public final void onResumed() {
        activity.runOnUiThread(new AudioPreparedRunnable(this));
    }

    @Override
    public final void onConnected() {
        activity.runOnUiThread(new AudioResumeRunnable(this));
    }

    @Override
    public final void onProgress(float fraction) {
        // Skipped while the user drags the seek bar; the seek bar listener clears seeking once it
        // has issued the seek.
        if (!this.activity.seeking) {
            // Rounds up, so 0.5004 of a max of 1000 gives 501 rather than 500.
            int progress = (int) Math.ceil(fraction * this.activity.audioProgress.getMax());
            Message message = Message.obtain();
            message.what = 10001;
            message.getData().putInt("progress", progress);
            this.activity.getHandler().sendMessage(message);
        }
    }

    @Override
    public final void onPrepared() {
        // Posts the runnable that also starts the player, so playback begins only after this
        // callback.
        this.activity.runOnUiThread(new AudioCompletedRunnable(this));
    }

    @Override
    public final void onPaused() {
        this.activity.runOnUiThread(new AudioPausedRunnable(this));
    }

    @Override
    public final void onError(String description) {
        // Reported before the dialog is posted, on whatever thread delivered the callback.
        ErrorReporter.report(new Exception(description));
        this.activity.runOnUiThread(new AudioErrorRunnable(this));
    }

    @Override
    public final void onBufferUpdate(float fraction) {
        int progress = (int) Math.ceil(fraction * this.activity.audioProgress.getMax());
        Message message = Message.obtain();
        message.what = 10002;
        message.getData().putInt("progress", progress);
        this.activity.getHandler().sendMessage(message);
    }

    @Override
    public final void onCompletion() {
        this.activity.runOnUiThread(new AudioStoppedRunnable(this));
    }
}
