package com.cyvotia.app468311.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.error.ErrorReporter;

/**
 * Simple error dialog.
 *
 */
public final class ErrorDialog
{
	/**
	 * Shows error dialog.
	 * 
	 * @param ctx Context in which to show the dialog.
	 * @param text Message to show.
	 */
	public static final void showError(Context ctx, CharSequence text)
	{
		try
		{
			AlertDialog.Builder sb = new AlertDialog.Builder(ctx);
			// Not cancelable, so the back key does not close it; only OK does.
			sb.setMessage(text)
			  .setTitle("Error")
			  .setIcon(R.drawable.error)
			  .setCancelable(false)
			  .setPositiveButton("OK", new DismissListener());
			
			AlertDialog dialog = sb.create();
			dialog.show();
		}
		catch (Exception e)
		{
			// Any failure while building or showing the dialog is reported, not thrown to the
			// caller.
			ErrorReporter.report(e);
		}
	}
}
