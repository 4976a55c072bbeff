/*
 * On a media player error, dismisses the progress dialog and shows the video error message.
 */
package com.cyvotia.app468311.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.util.ErrorDialog;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private VideoViewActivityNew activity;
    private ProgressDialog dialog;

    VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.dialog.dismiss();
        ErrorDialog.showError(this.activity, this.activity.getText(R.string.video_error_message));
        // True marks the error as handled, so MediaPlayer does not go on to call the completion
        // listener.
        return true;
    }
}
