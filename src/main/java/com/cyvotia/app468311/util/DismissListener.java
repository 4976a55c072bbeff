package com.cyvotia.app468311.util;

import android.content.DialogInterface;

/**
 * Implements an OnClickListener to close the dialog on positive click.
 *
 */
final class DismissListener implements DialogInterface.OnClickListener
{
	/** Dismiss listener. */
	private DialogCallback listener = null;
	
	/**
	 * Upon clicking positive button, closes dialog.
	 * {@inheritDoc}
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Dismisses whichever button was pressed; which is not inspected.
		dialog.dismiss();
	}
}
