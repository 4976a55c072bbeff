/*
 * Receives the login task's outcome for the submit listener's activity. On success it opens the
 * main activity and closes the login screen. On failure it stores the error code, swaps the
 * progress dialog for a freshly built error dialog, and clears the password on invalid
 * credentials.
 */
package com.cyvotia.app468311.login;

import android.content.Intent;

import com.cyvotia.app468311.Callback;
import com.cyvotia.app468311.activity.MainActivity;

final class LoginResultHandler implements Callback {
	private SubmitClickListener owner;
	
	LoginResultHandler(SubmitClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onDone() {
		final Intent intent = new Intent(owner.activity, MainActivity.class);
        
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        
        owner.activity.startActivity(intent);
        owner.activity.finish();
        // Passing 0 and 0 suppresses the exit animation, matching the no-animation flag on the new
        // activity.
        owner.activity.overridePendingTransition(0, 0);
	}
	
	@Override
	public final void onValue(int errorCode) {
		// Clears only the password, so the user keeps the username when retyping; this also
		// disables the submit button through the text watcher.
		if (errorCode == 1) {
    		owner.activity.passwordField.setText("");
    	}
    	
    	owner.activity.failureReason = errorCode;
    	// Removing the progress dialog also unblocks the user, because that dialog cannot be
    	// cancelled.
    	owner.activity.removeDialog(0);
    	//drop the cached error dialog so its message matches the current failure
    	owner.activity.removeDialog(1);
    	owner.activity.showDialog(1);
	}
	
}
