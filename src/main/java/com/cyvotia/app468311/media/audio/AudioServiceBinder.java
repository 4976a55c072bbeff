/*
 * Implements the remote audio interface by acting directly on AudioService's fields. init only
 * stores the source. prepare builds a fresh MediaPlayer for it and prepares it asynchronously, the
 * service's onPrepared then tells the client, and play starts the player, posts a notification
 * that reopens the app and starts the progress poller. pause and release cancel the notification,
 * and release also stops the poller. Several queries rebuild the player through prepare when it
 * throws, and failures in most calls reach the client through reportError.
 */
package com.cyvotia.app468311.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioServiceCallback;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.activity.FeedLaunchActivity;
import com.cyvotia.app468311.activity.MainActivity;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.StringUtils;

final class AudioServiceBinder extends AudioServiceStub {
  final AudioService service;
  AudioServiceBinder(AudioService s) {
    service = s;
  }

    /** {@inheritDoc} */
    @Override
    public final void init(String pageUrl, String mediaUrl, String title, String entryUrl) {
    	try {
			TrackerModule.getTracker().debug("MediaPlayerService init for " + entryUrl);
			// Remembers the outgoing source so getCurrentUrl keeps naming it until play; playing A
			// and then calling init(B) leaves previousUrl as A and mediaUrl as B.
			if (!StringUtils.isBlank(service.mediaUrl))
				service.previousUrl = service.mediaUrl;
			service.mediaUrl = mediaUrl;
			service.pageUrl = pageUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		} catch (Exception e) {
			service.reportError(e);
		}
    }

    /** {@inheritDoc} */
    @Override
    public final String getCurrentUrl() {
		// Falls back to mediaUrl when nothing has been played or remembered yet.
		return StringUtils.isBlank(service.previousUrl) ? service.mediaUrl : service.previousUrl;
    }

    /** {@inheritDoc} */
    @Override
    public final void seekTo(int toPosition) {
      try {
        if (service.mediaPlayer != null) {
          service.mediaPlayer.seekTo(toPosition);
        }
      } catch (Exception e) {
        // Rebuilds the player from mediaUrl before reporting, so the seek is lost but a prepared
        // callback follows.
        prepare();
        service.reportError(e);
      }
    }

    /** {@inheritDoc} */
    @Override
    public final int getDuration() {
      if (service.mediaPlayer != null) {
        try {
          return service.mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
          // An IllegalStateException means the player is not in a usable state; it is rebuilt, and
          // 0 is returned meanwhile.
          prepare();
        }
      }
      return 0;
    }

    /** {@inheritDoc} */
    @Override
    public final float getBufferedPercent() {
      // Returned on the 0–100 scale kept by the service.
      return service.bufferedPercent;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isPlaying() {
      boolean rv = false;
      try {
        rv = service.mediaPlayer != null && service.mediaPlayer.isPlaying();
      } catch (IllegalStateException e) {
        // Same recovery as getDuration: the player is rebuilt and false is returned.
        prepare();
      }
      return rv;
    }

    /** {@inheritDoc} */
    @Override
    public final void prepare() {
		try {
	  		if (service.mediaPlayer != null) {
	    		// Frees the old player, its notification and its poller first, so only one player
	    		// exists.
	    		release();
	  		}

            // Buffering for the new source is tracked from zero, because onBufferingUpdate
            // forwards only increases.
            service.bufferedPercent = 0.f;
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);
			service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
			// Returns at once; playback must wait for onPrepared, which reaches the client as its
			// own onPrepared.
			service.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			service.reportError(e);
		}
    }

    /** {@inheritDoc} */
    @Override
    public final void startProgressUpdates() {
      startProgressPoller();
    }
    /** {@inheritDoc} */
    @Override
    public final void stopProgressUpdates() {
      if (service.progressThread != null) {
        service.progressThread.pause();
        // Dropping the reference makes the next startProgressPoller create a new thread.
        service.progressThread = null;
      }
    }

    /** {@inheritDoc} */
    @Override
    public final void play() {
		try {
	  		if (service.mediaPlayer != null) {
	    		service.mediaPlayer.start();
	    		// The old notification is removed before a new one is posted under the same id.
	    		service.cancelNotification();
	    		CharSequence text = service.getText(R.string.audio_service_started);
	    		Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
	    		Intent launchIntent;
	    		// With an entry URL, the notification opens FeedLaunchActivity with the page and
	    		// entry URLs as extras; otherwise it opens MainActivity.
	    		if (!StringUtils.isBlank(service.entryUrl)) {
		    		launchIntent = new Intent(service, FeedLaunchActivity.class);
		    		Bundle extras = new Bundle();
		    		extras.putString("url", service.pageUrl);
		    		extras.putString("entry_url", service.entryUrl);
		    		TrackerModule.getTracker().debug("Audio Service setting notification for entry [" + extras.toString() + "]");
		    		launchIntent.putExtras(extras);
	    		} else {
	    			launchIntent = new Intent(service, MainActivity.class);
	    		}

	    		PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
	    			launchIntent, 268500992);
	    		notification.setLatestEventInfo(service, service.title,
	    			service.getText(R.string.audio_service_hint), contentIntent);
	    		service.notificationManager.notify(service.notificationId, notification);
	    		if (service.callback != null)
	      		service.callback.onStarted();
	      
	    		// Marks the source now playing as the one getCurrentUrl reports.
	    		service.previousUrl = service.mediaUrl;
          startProgressPoller();
	  		}
		} catch (Exception e) {
			service.reportError(e);
			// After any failure, the player is rebuilt from mediaUrl so a later play can start
			// again.
			prepare();
		}
    }

    private final void startProgressPoller() {
        // Reuses the existing poller when it accepts resumeUpdates; otherwise, and only if a
        // player exists, a new thread is started for it.
        if (service.progressThread == null || !service.progressThread.resumeUpdates()) {
          if (service.mediaPlayer != null) {
            service.progressThread = new AudioProgressThread(this, service.mediaPlayer);
            service.progressThread.start();
          }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void pause() {
      try {
        if (service.mediaPlayer != null) {
          service.mediaPlayer.pause();
          service.cancelNotification();
          if (service.callback != null)
            service.callback.onPaused();
        }
      } catch (Exception e) {
        service.reportError(e);
      }
    }

    /** {@inheritDoc} */
    @Override
    public final void resume() throws RemoteException {
      // Unlike play, this method throws failures to the caller rather than reporting them, and it
      // does not start the poller.
      if (service.mediaPlayer != null) {
        service.mediaPlayer.start();
        service.cancelNotification();
        CharSequence text = service.getText(R.string.audio_service_started);
        Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
        Intent launchIntent;
        if (!StringUtils.isBlank(service.entryUrl)) {
          launchIntent = new Intent(service, FeedLaunchActivity.class);
          Bundle extras = new Bundle();
          extras.putString("url", service.pageUrl);
          extras.putString("entry_url", service.entryUrl);
          TrackerModule.getTracker().debug("Audio Service setting notification for entry [" + extras.toString() + "]");
          launchIntent.putExtras(extras);
        } else {
          launchIntent = new Intent(service, MainActivity.class);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
          launchIntent, 268500992);
        notification.setLatestEventInfo(service, service.title,
          service.getText(R.string.audio_service_hint), contentIntent);
        service.notificationManager.notify(service.notificationId, notification);
        if (service.callback != null)
          service.callback.onResumed();
      }
    }

    /** {@inheritDoc} */
    @Override
    public final void release() {
		try {
	  		if (service.mediaPlayer != null) {
	    		service.mediaPlayer.release();
	    		service.cancelNotification();
	    		if (service.callback != null)
	      		service.callback.onReleased();
                if (service.progressThread != null) {
                    service.progressThread.pause();
                    service.progressThread = null;
                }
	  		}
	  		// Reset even when there was no player.
	  		service.bufferedPercent = 0.f;
		} catch (Exception e) {
			service.reportError(e);
		}
    }

    /** {@inheritDoc} */
    @Override
    public final void registerCallback(IAudioServiceCallback callback) {
    	// Only one callback is held; a second registration replaces the first.
    	service.callback = callback;
    }

    /** {@inheritDoc} */
    @Override
    public final void unregisterCallback() {
    	service.callback = null;
    }
}
