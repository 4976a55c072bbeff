/*
 * Drives playback in AudioService from the caller's side over an IAudioService binder. start
 * records the source, starts the service and binds to it. Once ClientServiceConnection reports the
 * connection, the callback stub is registered and the source is sent through init, and prepare,
 * play, pause and seekTo are then passed on. Remote failures are reported and mostly swallowed, so
 * calls return 0, false or the fallback URL. close and disconnect end the binding, and close also
 * stops the service when nothing is playing.
 */
package com.cyvotia.app468311.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceCallbackStub;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app468311.error.ErrorReporter;

/**
 * Class for use for caller to start audio from a service
 * Uses callbacks
 */
public final class AudioClient {
    private Context context;
    private Intent serviceIntent = null;
    /**
     * Set and cleared by ClientServiceConnection; null until connected and again after a
     * disconnect.
     */
    IAudioService binder = null;
    private ServiceConnection connection;
    private boolean bound = false;
    private String mediaUrl, pageUrl, title, fallbackUrl, entryUrl;
    AudioCallback callback = null;
    /**
     * Highest buffering fraction seen, raised by ClientCallback.
     */
    float maxBuffered = 0.f;
    /**
     * True only after a successful bind in start; release checks it.
     */
    private boolean started = false;
    final AudioServiceCallbackStub callbackStub = new ClientCallback(this);

    public AudioClient() {
      connection = new ClientServiceConnection(this);
    }

    public final String getCurrentUrl() {
      if (binder != null) {
        try {
          return binder.getCurrentUrl();
        } catch (RemoteException e) {
          ErrorReporter.report(e);
        }
      }
      // Used before connection or when the remote call fails; it holds the mediaUrl given to
      // start.
      return fallbackUrl;
    }

    public final void start(Context context, String pageUrl, String title, String entryUrl, String mediaUrl, AudioCallback callback) {
      this.context = context;
      this.callback = callback;
      this.mediaUrl = mediaUrl;
      this.pageUrl = pageUrl;
      this.title = title;
      fallbackUrl = mediaUrl;
      this.entryUrl = entryUrl;

      this.serviceIntent = new Intent(context, AudioService.class);
      // Starting the service as well as binding keeps it alive after unbind, so playback can
      // outlast the client.
      context.startService(serviceIntent);

      this.context = context;
      // A failed bind reports through onError and leaves started false, so a later release does
      // nothing.
      if (!bind()) {
        if (callback != null)
            callback.onError("Failed to bind to audio service");
      } else
        started = true;
    }

    public final float getMaxBuffered() {
        try {
            if (binder != null)
              return binder.getBufferedPercent();
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
        return 0f;
    }
    public final int getDuration() {
        try {
            if (binder != null)
                return binder.getDuration();
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
        return 0;
    }
    public final boolean isPlaying() {
        boolean rv = false;
        try {
            rv = (binder != null && binder.isPlaying());
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
        return rv;
    }
    public final void resume() {
        try {
           if (binder != null)
               binder.startProgressUpdates();
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
    }
    public final void stopUpdates() {
      try {
        if (binder != null)
          binder.stopProgressUpdates();
      } catch (Exception e) {
        ErrorReporter.report(e);
      }
    }

    public final void prepare() {
        try {
            // With no binder, the resulting NullPointerException is also caught here, reported and
            // passed to onError.
            binder.prepare();
        } catch (Exception e) {
          ErrorReporter.report(e);
          if (callback != null)
              callback.onError(e.getMessage());
        }
    }
    public final void play() {
        try {
            binder.play();            
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
    }
    public final void release() {
      if (started) {
        try {
          binder.release();
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
        started = false;
      }
    }
    public final void close() {
        // While audio is playing, the service is left running and only the binding is dropped, so
        // playback continues.
        if (!isPlaying()) {
            release();
            context.stopService(serviceIntent);
        }
        unbind();
    }
    public final void disconnect() {
        unbind();
    }

    public final void pause() {
        try {
            binder.pause();
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
    }

    public final void seekTo(int position) {
        try {
            binder.seekTo(position);
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
    }
    
    final void sendSourceInfo() {
        try {
            // Pushes the values saved by start; ClientServiceConnection calls it right after the
            // callback is registered.
            binder.init(pageUrl, mediaUrl, title, entryUrl);
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
    }

    public final boolean bind() {
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }
    public final void unbind() {
        if (bound) {
            if (binder != null) {
                try {
                    // Detaches this client's callback first so the service stops calling into it
                    // once unbound.
                    binder.unregisterCallback();
                } catch (Exception e) {
                  ErrorReporter.report(e);
                }
            }
            context.unbindService(connection);
            bound = false;
        }
    }
}
