/*
 * Adds success, error and completion notifications to the message callback, each with a response
 * code that may be null.
 */
package com.cyvotia.app468311.callback;

public interface ResultCallback extends MessageCallback {
    void onSuccess(Object result, Integer responseCode);
    void onError(Exception e, Integer responseCode);
    void onComplete(Object result, Integer responseCode);
}
