/*
 * Forwards every message to the activity's handleMessage, on the Looper of the thread that
 * constructed this Handler.
 */
package com.cyvotia.app468311.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler 
{
	private BaseActivity activity; 
	
	ActivityMessageHandler(BaseActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) 
	{
		activity.handleMessage(message);
	}
}
