package com.cyvotia.app468311.media.audio;

/**
 * Listener for AudioClient; every method is invoked through ClientCallback.
 */
public interface AudioCallback {
	void onPrepared();
	void onBufferUpdate(float percent);
	void onProgress(float percent);
	void onStarted();
	void onReleased();
	void onPaused();
	void onResumed();
	void onError(String description);
	void onCompletion();
}
