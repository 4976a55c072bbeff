/*
 * Enables the login activity's submit button only while both the username and the password contain
 * a non-whitespace character. It rechecks both fields after every edit to either one.
 */
package com.cyvotia.app468311.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsTextWatcher implements TextWatcher {
	private LoginActivity activity;
	
	CredentialsTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		final String username = activity.usernameField.getText().toString();
		final String password = activity.passwordField.getText().toString();
		
		// Whitespace-only input counts as empty, so "  " in either field keeps the button
		// disabled.
		if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before,
			int count) {}
}
