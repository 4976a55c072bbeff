package com.cyvotia.app468311.j;

import android.os.Message;

import com.cyvotia.app468311.activity.BaseActivity;

/**
 * 
 * This interface is intended to be implemented by handler objects.
 *
 */
public interface MessageHandler {
	/**
	 * 
	 * @param target An instance of a BaseActivity-derived class.
	 * @param message An instance holding information passed between threads.
	 */
    void handle(BaseActivity target, Message message);
}
