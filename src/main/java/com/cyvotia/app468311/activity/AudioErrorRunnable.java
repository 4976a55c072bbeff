package com.cyvotia.app468311.activity;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.util.ErrorDialog;

final class AudioErrorRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioErrorRunnable(AudioPlayerListener audioPlayerListener) {
        this.holder = audioPlayerListener;
    }

    @Override
    public final void run() {
        // Hides the loading bar before the error dialog; art and content views keep their state.
        this.holder.progressBar.setVisibility(8);
        ErrorDialog.showError(this.holder.activity, this.holder.activity.getText(R.string.audio_error_message));
    }
}
