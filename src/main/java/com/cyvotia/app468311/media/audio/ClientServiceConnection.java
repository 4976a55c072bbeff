/*
 * Receives the system's bind results for AudioClient, wiring up the binder, callback registration
 * and source info on connect and clearing the binder on disconnect.
 */
package com.cyvotia.app468311.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.app468311.error.ErrorReporter;

final class ClientServiceConnection implements ServiceConnection {
  private AudioClient client;
  ClientServiceConnection(AudioClient c) {
    client = c;
  }

  /** {@inheritDoc} */
  public final void onServiceConnected(ComponentName name, IBinder service) {
    try {
      client.binder = AudioServiceStub.asInterface(service);
      client.binder.registerCallback(client.callbackStub);
      // Must follow registration; a failure anywhere in this block is only reported, and
      // onConnected is not called.
      client.sendSourceInfo();
      if (client.callback != null)
          client.callback.onConnected();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /** {@inheritDoc} */
  public final void onServiceDisconnected(ComponentName name) {
      client.binder = null;
  }
}
