/*
 * Ends the slider's progress state by showing the refresh icon again, then pops up an error dialog
 * with the message's text.
 */
package com.cyvotia.app468311.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.j.MessageHandler;
import com.cyvotia.app468311.util.ErrorDialog;

public final class ToastHandler implements MessageHandler {
   
    @Override
    public final void handle(final BaseActivity baseActivity, final Message msg) {
        View sliderRefreshIcon = baseActivity.findViewById(R.id.slider_refresh);
        View sliderRefreshProgress = baseActivity.findViewById(R.id.slider_progress);
        
        // remove progress,show refresh
        sliderRefreshProgress.setVisibility(View.GONE);
        sliderRefreshIcon.setVisibility(View.VISIBLE);
        
        // show the text
        String text = msg.getData().getString("text");
        ErrorDialog.showError(baseActivity, text);
    }
}
