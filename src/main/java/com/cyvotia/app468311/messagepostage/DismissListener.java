/*
 * Closes a one-button message dialog built by the activity when its neutral button is pressed,
 * leaving the activity on screen.
 */
package com.cyvotia.app468311.messagepostage;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    
    private MessagePostageActivity activity;
    
    
    
    DismissListener(MessagePostageActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        dialog.dismiss();
    }
}
