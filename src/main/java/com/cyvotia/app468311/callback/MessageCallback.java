/*
 * Callback that takes a single text message; ResultCallback builds on it.
 */
package com.cyvotia.app468311.callback;

public interface MessageCallback {
    void onMessage(String message);
}
