/*
 * Section click listener that closes the hosting activity, returns the clicked position as the
 * result code and suppresses the exit animation.
 */
package com.cyvotia.app468311.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app468311.config.AppModule;
import com.cyvotia.app468311.section.SectionItemClickListener;

public final class ResultFinisher extends SectionItemClickListener {

    public ResultFinisher(Activity activity, View adView) {
        super(activity, adView);
    }

    @Override
    protected final void onSectionSelected(AppModule module, int position) {
        // The position becomes the result code, so the caller reads the chosen index from its
        // activity result; the module argument is not used.
        activity.setResult(position);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
