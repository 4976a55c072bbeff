/*
 * Shows the login form for a server URL passed in the launching intent, or restored from saved
 * state. Text watching enables the submit button, and the click listener starts the login and
 * shows progress dialog 0. On failure the result handler sets failureReason and shows error dialog
 * 1, whose message comes from that reason.
 */
package com.cyvotia.app468311.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * 
 * This class outputs the login form and processes the credentials
 * entered by the user.
 *
 */
public class LoginActivity extends BaseActivity {
	
	/**
	 * These package-private fields are read and written directly by the listener, watcher and
	 * result-handler classes.
	 */
	EditText usernameField;
	EditText passwordField;
	Button submitButton;
	
	String url;
	boolean allowUntrustedSsl;
	/**
	 * Error code from the login task: 1 means invalid credentials, 2 a server failure, 3 a
	 * secure-connection failure and 4 a network failure.
	 */
	int failureReason;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh start requires the URL extra; after recreation the URL comes from the state
		// saved in onSaveInstanceState.
		if (savedInstanceState == null) {
			final Intent intent = getIntent();
			if(!intent.hasExtra("com.cyvotia.app468311.UiExtra.URL")) throw new InvalidParameterException();
			
			url = intent.getStringExtra("com.cyvotia.app468311.UiExtra.URL");
		} else {
			url = savedInstanceState.getString("com.cyvotia.app468311.UiExtra.URL");
		}
		
		// A missing or blank URL stops creation with an exception, so every later step may assume
		// url is set.
		if (url == null || url.trim().length() == 0) throw new InvalidParameterException();
		
		allowUntrustedSsl = SystemManager.getInstance().getConfig().getConfig().getAllowUntrustedSsl();
		
		setContentView(R.layout.login_activity);
		
		usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		submitButton = (Button) findViewById(R.id.login_activity_submission_button);
		
		// One watcher serves both fields, because its check reads both fields anyway.
		final CredentialsTextWatcher textWatcher = new CredentialsTextWatcher(this);
		usernameField.addTextChangedListener(textWatcher);
		passwordField.addTextChangedListener(textWatcher);
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("com.cyvotia.app468311.UiExtra.URL", url);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		// Id 0 is the progress dialog and id 1 the error dialog; any other id yields null.
		switch(id) {
		case 0:
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            
            dialog = progressDialog;
			break;
		
		case 1:
			final AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);
			
			//the dialog can only be closed through its button
			errorDialogBuilder
				.setCancelable(false)
				.setMessage(getFailureMessageByReason())
				.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissListener(this));
			dialog = errorDialogBuilder.create();
			break;
		}
		
		return dialog;
	}
	
	/**
	 * Codes without a specific message, including 0, fall back to the general error text.
	 */
	private String getFailureMessageByReason() {
		switch(failureReason) {
		case 4:
			return getString(R.string.login_activity_network_error_notification);
			
		case 1:
			return getString(R.string.login_activity_invalid_credentials_error_notification);
			
		case 2:
			return getString(R.string.login_activity_server_error_notification);
		
		case 3:
			return getString(R.string.login_activity_secure_connection_error_notification);
			
		default:
			return getString(R.string.login_activity_general_error_notification);
		}
	}
	
}
