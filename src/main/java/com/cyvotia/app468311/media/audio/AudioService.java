/*
 * Hosts the MediaPlayer behind the AudioServiceBinder that onBind hands out, and relays the
 * player's prepared, buffering, seek and completion events to the single registered
 * IAudioServiceCallback. Shared fields hold the player, the progress thread, the pending source
 * and the highest buffering seen, and the binder changes them directly. Callback failures go
 * through reportError, which reports them and also tries onError on the client.
 */
package com.cyvotia.app468311.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioServiceCallback;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.media.MediaProgressThread;
import com.cyvotia.app468311.module.TrackerModule;

public class AudioService extends Service
		implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener {
	//a general purpose notification id 
	int notificationId = R.string.audio_service_started;

	//the player
	MediaPlayer mediaPlayer;
	//a thread to periodically update the player on its progress
	MediaProgressThread progressThread;
	//the callback object passed in from the bound client
	IAudioServiceCallback callback;
	/**
	 * Set in onCreate; cancelNotification depends on it being assigned first.
	 */
	NotificationManager notificationManager;
	
	//we store pending sources, and also remember the highest amount of buffered data seen
	String mediaUrl;
	String pageUrl;
	String entryUrl;
	String title;
	/**
	 * The source last played, or the one that was current before the latest init; getCurrentUrl
	 * prefers it over mediaUrl.
	 */
	String previousUrl;
	/**
	 * Kept on the player's 0–100 scale; prepare and release reset it to zero.
	 */
	float bufferedPercent = 0.f;

	private final AudioServiceStub binder = new AudioServiceBinder(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TrackerModule.getTracker().debug("MediaPlayerService onStartCommand");
		// Asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}
	
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
	}

	@Override
	public void onDestroy() {
		TrackerModule.getTracker().debug("MediaPlayerService onDestroy");
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				reportError(e);
			}
		}
		// Removes the playback notification even when no player was created.
		cancelNotification();
	}
	
	/** {@inheritDoc} */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/** {@inheritDoc} */
	public void onPrepared(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onPrepared();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}	
	
	/** {@inheritDoc} */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	  // The stored value only rises, and only while a callback is registered, so repeated or lower
	  // reports are dropped; a report of 40 is stored as 40 and sent as 0.4.
	  if (callback != null && bufferedPercent < percent) {
	    bufferedPercent = percent;
		  try {
        callback.onBufferingUpdate(percent / 100.f);
      } catch (RemoteException e) {
        reportError(e);
      }
	  }
	}
	/** {@inheritDoc} */
	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	/** {@inheritDoc} */
	public void onCompletion(MediaPlayer mp) {
	  if (callback != null) {
      try {
        callback.onCompletion();
      } catch (RemoteException e) {
        reportError(e);
      }
	  }
	}

	//note this does not release the media player
	final void reportError(Exception e) {
	  ErrorReporter.report(e);
	  if (callback != null) {
		  try {
        callback.onError(e.getMessage());
      } catch (RemoteException e2) {
        ErrorReporter.report(e2);
      }
    }
	}
	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}
}
