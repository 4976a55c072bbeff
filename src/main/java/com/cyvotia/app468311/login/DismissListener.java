/*
 * Closes the dialog whose button was clicked and does nothing else with the activity.
 */
package com.cyvotia.app468311.login;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;
	
	DismissListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
