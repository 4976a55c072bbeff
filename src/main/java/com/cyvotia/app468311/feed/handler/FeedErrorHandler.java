/*
 * Shows a failed feed load. It reads the result code, view id and section from the message, puts
 * the localized text for that code in the error bar and fixed text in the slider, and swaps the
 * progress indicator for the refresh icon. It then switches the content to the error view for that
 * view and section.
 */
package com.cyvotia.app468311.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.cache.ResultMessages;
import com.cyvotia.app468311.j.MessageHandler;

public final class FeedErrorHandler implements MessageHandler {
    @Override
    public final void handle(final BaseActivity baseActivity, final Message msg) {
        TextView slider = (TextView) baseActivity.findViewById(R.id.slider_text);
        TextView error = (TextView) baseActivity.findViewById(R.id.error_text);
        // A missing key reads as 0 from the Bundle, and a missing section as null.
        int result = msg.getData().getInt("result");
        int vid = msg.getData().getInt("view");
        String section = msg.getData().getString("section");
        
        // Set values: error bar, slider
        error.setText(ResultMessages.getLocalizedMessage(baseActivity, result));
        slider.setText("Aw Snap!");
        
        View sliderRefreshIcon = baseActivity.findViewById(R.id.slider_refresh);
        View sliderRefreshProgress = baseActivity.findViewById(R.id.slider_progress);
        
        // remove progress,show refresh
        sliderRefreshProgress.setVisibility(View.GONE);
        sliderRefreshIcon.setVisibility(View.VISIBLE);
        
        SystemManager.getInstance().getContent().showView(R.id.errorview,
                Integer.valueOf(vid), section);
    }
}
