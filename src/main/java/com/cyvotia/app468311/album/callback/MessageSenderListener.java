/*
 * Result callback tied to a BaseActivity: errors go to ErrorReporter, completion sends empty
 * message 10002 to the activity's handler, and messages and success are ignored.
 */
package com.cyvotia.app468311.album.callback;

import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.error.ErrorReporter;

public final class MessageSenderListener implements ResultCallback
{	
	public MessageSenderListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onMessage(String message)
	{
		// Not implemented
	}
	
	@Override
	public void onError(Exception e, Integer type)
	{
		ErrorReporter.report(e);
	}
	
	@Override
	public void onSuccess(Object result, Integer code)
	{
		// nothing to do here
	}

    @Override
    public void onComplete(Object result, Integer code)
    {
        // No type or null check here, unlike the context-based listener, so a null activity throws
        // on completion.
        activity.getHandler().sendEmptyMessage(10002);
    }

    // -------------------------------- //
	
	private BaseActivity activity;
}
