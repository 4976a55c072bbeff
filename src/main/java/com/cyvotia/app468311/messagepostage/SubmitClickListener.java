/*
 * Starts a background post of the current text and attachment when the submit button is tapped. It
 * shows the progress dialog first and passes a SubmitCallback that later clears it.
 */
package com.cyvotia.app468311.messagepostage;

import android.view.View;

import com.cyvotia.app468311.Callback;
import com.cyvotia.app468311.util.HttpStatus;

final class SubmitClickListener implements View.OnClickListener {
    
    final MessagePostageActivity activity;
    

    SubmitClickListener(MessagePostageActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        
        final Callback listener = new SubmitCallback(this);
        // The progress dialog goes up before the task starts, so it is showing by the time the
        // callback removes dialog 3.
        activity.showDialog(3);
        
        String message = activity.textEditor.getText().toString();
        
        SubmitTask task = new SubmitTask(activity.url, message, activity.attachmentFile, listener);
        
        if (activity.allowUntrustedSsl) {
            
            task.setHttpClient(HttpStatus.createHttpClient());
        }
        
        task.execute();
    }
}
