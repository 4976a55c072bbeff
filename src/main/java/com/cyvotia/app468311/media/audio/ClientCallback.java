/*
 * Runs in the client and receives the events the service sends to the stub that
 * ClientServiceConnection registers. Each handler checks the client's callback at call time, so
 * events that arrive before start sets it, or after it is cleared, are dropped. The one exception
 * is buffering, which still updates the client's maximum.
 */
package com.cyvotia.app468311.media.audio;

import com.cyvotia.aidl.AudioServiceCallbackStub;

/**
 * Passes service events to the client's AudioCallback under the same names; onSeekComplete and
 * onReleased are not passed on.
 */
final class ClientCallback extends AudioServiceCallbackStub {
  /**
   * The client whose callback field is read on every event.
   */
  private AudioClient client;
  ClientCallback(AudioClient c) {
    client = c;
  }

  /** {@inheritDoc} */
  @Override
  public final void onStarted() {
    if (client.callback != null)
      client.callback.onStarted();
  }

  /** {@inheritDoc} */
  @Override
  public final void onSeekComplete() {}

  /** {@inheritDoc} */
  @Override
  public final void onResumed() {
    if (client.callback != null)
      client.callback.onResumed();
  }

  /** {@inheritDoc} */
  @Override
  public final void onReleased() {}

  /** {@inheritDoc} */
  @Override
  public final void onProgress(float percent) {
      if (client.callback != null)
          client.callback.onProgress(percent);
  }

  /** {@inheritDoc} */
  @Override
  public final void onPrepared() {
      if (client.callback != null)
          client.callback.onPrepared();
  }

  /** {@inheritDoc} */
  @Override
  public final void onPaused() {
      if (client.callback != null)
          client.callback.onPaused();
  }

  /** {@inheritDoc} */
  @Override
  public final void onError(String message) {
      if (client.callback != null)
          client.callback.onError(message);
  }

  /** {@inheritDoc} */
  @Override
  public final void onCompletion() {
    if (client.callback != null) {
      client.callback.onCompletion();
    }
  }

  /** {@inheritDoc} */
  @Override
  public final void onBufferingUpdate(float percent) {
      // Keeps the highest fraction ever seen; 0.3 followed by 0.2 leaves 0.3, while both values
      // are still passed on.
      if (percent > client.maxBuffered)
          client.maxBuffered = percent;
      if (client.callback != null) {
          client.callback.onBufferUpdate(percent);
      }
  }
}
