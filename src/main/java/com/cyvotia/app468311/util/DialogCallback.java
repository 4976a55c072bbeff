package com.cyvotia.app468311.util;

/**
 * Callback for handling dialog-related actions.
 * 
 *
 */
public interface DialogCallback
{
}
