/*
 * Keeps the submit button enabled only while the message editor holds non-blank text, in line with
 * SubmitTask's rejection of a blank message.
 */
package com.cyvotia.app468311.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {
    
    private MessagePostageActivity activity;
    
    
    
    TextChangeWatcher(MessagePostageActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        
        
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        
        // Whitespace-only text counts as empty: "  " trims to length 0 and disables the button,
        // while " a " enables it.
        final String text = s.toString();
        
        // if there is no text present, disable submission button
        if (text == null || text.trim().length() == 0) {
            
            activity.submitButton.setEnabled(false);
            
        } else {
            
            activity.submitButton.setEnabled(true);
        }
    }
}
