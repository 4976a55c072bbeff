package com.cyvotia.app468311.activity;

import android.view.View;

/**
 * A tap on the audio bar's close button hides the bar while it is showing; otherwise nothing
 * happens.
 */
final class WebViewTapListener implements View.OnClickListener {
    private WebViewActivity activity;

    WebViewTapListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.audioBarVisible) {
            this.activity.hideAudioBar();
        }
    }
}
