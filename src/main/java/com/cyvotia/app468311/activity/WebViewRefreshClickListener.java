package com.cyvotia.app468311.activity;

import android.view.View;

/**
 * A refresh click stops audio, but only while the audio bar is visible.
 */
final class WebViewRefreshClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    WebViewRefreshClickListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.audioBarVisible) {
            this.activity.audioPlayer.pause();
        }
    }
}
