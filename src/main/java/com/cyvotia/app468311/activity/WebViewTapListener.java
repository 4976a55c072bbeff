package com.cyvotia.app468311.activity;

import android.view.View;

/**
 * A tap on the web view closes the audio bar when it is showing; otherwise nothing happens.
 */
final class WebViewTapListener implements View.OnClickListener {
    private WebViewActivity activity;

    WebViewTapListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.audioBarVisible) {
            this.activity.hideAudioBar();
        }
    }
}
