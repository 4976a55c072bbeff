/*
 * Starts a login when the submit button is clicked. It shows the progress dialog, reads both
 * fields, builds a LoginTask with a result handler bound to the activity, optionally swaps in the
 * client from HttpStatus.createHttpClient, and runs the task.
 */
package com.cyvotia.app468311.login;

import android.view.View;

import com.cyvotia.app468311.util.HttpStatus;

final class SubmitClickListener implements View.OnClickListener {
	final LoginActivity activity;
	
	SubmitClickListener(LoginActivity owner) {
		this.activity = owner;
	}
	
	@Override
	public final void onClick(View view) {
		final LoginResultHandler resultHandler = new LoginResultHandler(this);
        // Shown before the task starts, so the non-cancellable progress dialog blocks further
        // clicks until the result handler removes it.
        activity.showDialog(0);
        
        final String username = activity.usernameField.getText().toString();
        final String password = activity.passwordField.getText().toString();
        final LoginTask loginTask = new LoginTask(activity.url, username, password, resultHandler);
        
        // The client must be replaced before execute, because the background work uses whichever
        // client is set at that time.
        if(activity.allowUntrustedSsl) {
        	loginTask.setHttpClient(HttpStatus.createHttpClient());
        }
        
        loginTask.execute();
	}
}
