package com.cyvotia.app468311.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {


    private VideoViewActivityNew activity;

    VideoCancelListener(VideoViewActivityNew videoViewActivityNew) {
        this.activity = videoViewActivityNew;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
