package com.cyvotia.app468311.activity;

import android.view.View;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.util.ErrorDialog;

final class AudioErrorRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioErrorRunnable(AudioPlayerListener listener) {
        this.holder = listener;
    }

    @Override
    public final void run() {
        // Hides the loading bar before the error dialog; play and pause buttons keep their state.
        this.holder.progressBar.setVisibility(View.GONE);
        ErrorDialog.showError(this.holder.activity, this.holder.activity.getText(R.string.audio_error_message));
    }
}
