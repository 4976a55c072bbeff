/*
 * Receives the SubmitTask outcome on the UI thread and updates the activity through the click
 * listener's activity reference. On success it swaps the progress dialog for the success dialog
 * and resets the form. On failure it records the error code and shows the error dialog.
 */
package com.cyvotia.app468311.messagepostage;

import android.view.View;

import com.cyvotia.app468311.Callback;

final class SubmitCallback implements Callback {
    
    private SubmitClickListener clickListener;
    
    

    SubmitCallback(SubmitClickListener clickListener) {
        
        this.clickListener = clickListener;
    }
    
    @Override
    public final void onDone() {
        
        clickListener.activity.removeDialog(3);
        clickListener.activity.showDialog(4);
        clickListener.activity.textEditor.setText("");
        clickListener.activity.attachmentFile = null;
        clickListener.activity.attachmentIndicator.setVisibility(View.GONE);
    }
    
    @Override
    public final void onValue(int errCode) {
        
        clickListener.activity.errorCode = errCode;
        
        clickListener.activity.removeDialog(3);
        // Removing the cached error dialog makes onCreateDialog rebuild it with the new errorCode
        // instead of showing the previous text.
        clickListener.activity.removeDialog(5);
        clickListener.activity.showDialog(5);
    }
}
