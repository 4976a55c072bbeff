/*
 * Opens the attachment source chooser when the attachment button is tapped, by asking the activity
 * to show dialog 2, which onCreateDialog builds.
 */
package com.cyvotia.app468311.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
    
    private MessagePostageActivity activity;
    
    

    AttachmentClickListener(MessagePostageActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        
        activity.showDialog(2);
    }
}
