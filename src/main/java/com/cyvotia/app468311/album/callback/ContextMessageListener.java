/*
 * Result callback that sends errors to ErrorReporter and, on completion, sends empty message 10005
 * to the handler when the context is a BaseActivity. Messages and success are ignored.
 */
package com.cyvotia.app468311.album.callback;

import android.content.Context;

import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.error.ErrorReporter;

public final class ContextMessageListener implements ResultCallback
{
	private Context context;
	
	public ContextMessageListener(Context context)
	{
		this.context = context;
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
		// do nothing
	}

    @Override
    public void onComplete(Object result, Integer code)
    {
        // Any other context, null included, fails instanceof, so completion then sends nothing.
        if(context instanceof BaseActivity)
        {
            ((BaseActivity)context).getHandler().sendEmptyMessage(10005);
        }
    }
}
