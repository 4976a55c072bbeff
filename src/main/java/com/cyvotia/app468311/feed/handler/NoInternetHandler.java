/*
 * Shows a lost connection. It puts fixed text in both the error bar and the slider and swaps the
 * progress indicator for the refresh icon. It then switches to the error view for the message's
 * view id and section, the same as FeedErrorHandler but without using a result code.
 */
package com.cyvotia.app468311.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.j.MessageHandler;

public final class NoInternetHandler implements MessageHandler {
    @Override
    public final void handle(final BaseActivity baseActivity, final Message msg) {
        TextView slider = (TextView) baseActivity.findViewById(R.id.slider_text);
        TextView error = (TextView) baseActivity.findViewById(R.id.error_text);
        
        // Only the view id and section come from the message, and the displayed text never depends
        // on it.
        int vid = msg.getData().getInt("view");
        String section = msg.getData().getString("section");
        
        // Set values: error bar, slider
        error.setText("No Internet Connection");
        slider.setText("No Internet Connection");
        
        View sliderRefreshIcon = baseActivity.findViewById(R.id.slider_refresh);
        View sliderRefreshProgress = baseActivity.findViewById(R.id.slider_progress);
        
        // remove progress,show refresh
        sliderRefreshProgress.setVisibility(View.GONE);
        sliderRefreshIcon.setVisibility(View.VISIBLE);
        
        SystemManager.getInstance().getContent().showView(R.id.errorview,
                Integer.valueOf(vid), section);
    }
}
