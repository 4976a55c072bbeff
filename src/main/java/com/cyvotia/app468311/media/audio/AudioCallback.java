package com.cyvotia.app468311.media.audio;

/**
 * Listener for AudioClient; every method is invoked through ClientCallback.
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
