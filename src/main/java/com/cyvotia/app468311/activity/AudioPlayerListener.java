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
    final ImageView artView;
    final ImageView contentView;

    AudioPlayerListener(WebViewActivity webViewActivity, ProgressBar progressBar2, ImageView imageView, ImageView imageView2) {
        activity = webViewActivity;
        progressBar = progressBar2;
        artView = imageView;
        contentView = imageView2;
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
    public final void onProgress(float f) {
        // Dropped while the seek bar is being dragged.
        if (!this.activity.mediaPrepared) {
            // Rounds up to the bar's scale; e.g. 0.305 of max 100 gives 31.
            int ceil = (int) Math.ceil((double) (f * ((float) this.activity.audioProgress.getMax())));
            Message obtain = Message.obtain();
            obtain.what = 10001;
            obtain.getData().putInt("progress", ceil);
            this.activity.getHandler().sendMessage(obtain);
        }
    }

    @Override
    public final void onPrepared() {
        this.activity.runOnUiThread(new AudioCompletedRunnable(this));
    }

    @Override
    public final void onPaused() {
        this.activity.runOnUiThread(new AudioPausedRunnable(this));
    }

    @Override
    public final void onError(String str) {
        // Reported before the error dialog is posted.
        ErrorReporter.report(new Exception(str));
        this.activity.runOnUiThread(new AudioErrorRunnable(this));
    }

    @Override
    public final void onBufferUpdate(float f) {
        int ceil = (int) Math.ceil((double) (f * ((float) this.activity.audioProgress.getMax())));
        Message obtain = Message.obtain();
        obtain.what = 10002;
        obtain.getData().putInt("progress", ceil);
        this.activity.getHandler().sendMessage(obtain);
    }

    @Override
    public final void onCompletion() {
        this.activity.runOnUiThread(new AudioStoppedRunnable(this));
    }
}
