package com.cyvotia.app468311.media.audio;

/**
 * Listener for AudioClient; the service's events reach it through ClientCallback, and
 * onConnected comes from ClientServiceConnection.
 */
public interface AudioCallback {
	void onStarted();
	void onProgress(float percent);
	void onBufferUpdate(float percent);
	void onResumed();
	void onConnected();
	void onPrepared();
	void onPaused();
	void onError(String description);
	void onCompletion();
}
