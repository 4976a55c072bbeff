/*
 * Closes the video activity when its dialog is cancelled, for example by the back key, so the user
 * leaves the screen.
 */
package com.cyvotia.app468311.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {


    private VideoViewActivityNew activity;

    VideoCancelListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
