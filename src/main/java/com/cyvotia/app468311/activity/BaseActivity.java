/*
 * Base for the app's activities. It hides the window title on create and owns a single
 * ActivityMessageHandler bound to the activity, which callers reach through getHandler.
 * handleMessage is the hook that subclasses override; here it ignores every message.
 */
package com.cyvotia.app468311.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
	private Handler handler = new ActivityMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested right after super.onCreate, before the setContentView
		// that subclasses call once this returns.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	protected void handleMessage(Message msg) {}

	public final Handler getHandler() {
		return handler;
	}
}
