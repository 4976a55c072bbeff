/*
 * Feeds the MediaProgressThread's progress reports to whatever callback the service currently has
 * registered, and sends any delivery failure through the service's reportError so the client also
 * sees onError.
 */
package com.cyvotia.app468311.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app468311.media.MediaProgressThread;

final class AudioProgressThread extends MediaProgressThread {
  private AudioServiceBinder binder;
  AudioProgressThread(AudioServiceBinder s, MediaPlayer m) {
    super(m);
    binder = s;
  }

  /** {@inheritDoc} */
  @Override
  public final void onProgress(float percent) {
    if (binder.service.callback != null) {
      try {
        binder.service.callback.onProgress(percent);
      } catch (Exception e) {
        binder.service.reportError(e);
      }
    }
  }
}
