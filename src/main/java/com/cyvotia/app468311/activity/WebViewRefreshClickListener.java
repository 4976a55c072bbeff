package com.cyvotia.app468311.activity;

import android.view.View;

/**
 * A click on the audio bar's pause button pauses the audio, but only while the bar is visible.
 */
final class WebViewRefreshClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    WebViewRefreshClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.audioBarVisible) {
            this.activity.audioPlayer.pause();
        }
    }
}
