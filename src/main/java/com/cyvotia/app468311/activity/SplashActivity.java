/*
 * Splash screen that creates the core modules and then either moves on at once or shows a splash
 * while a feed preloads. When a splash URL is configured, it starts loading the last opened URL
 * (or the first module's URL) and starts a daemon timeout thread with the configured maximum
 * delay. Message 10001 marks the load done, waits until the minimum splash time has passed, and
 * opens the next screen. openNextScreen goes to login when login is enabled and to the main screen
 * otherwise, finishing the splash without animation.
 */
package com.cyvotia.app468311.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.k.HistoryEntry;
import com.cyvotia.app468311.login.LoginActivity;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.StringUtils;

public class SplashActivity extends BaseActivity {
	/**
	 * Set only when the splash layout is shown, and used in handleMessage to measure elapsed time.
	 */
	long startTime;
	/**
	 * Reset on create and set to true when message 10001 arrives.
	 */
	boolean minDelayDone = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minDelayDone = false;
        try {
        	
        	// All modules are created with this activity before any config value is read below.
        	SystemManager.getInstance().getTracker().onCreate(this);
        	SystemManager.getInstance().getConfig().onCreate(this);
        	SystemManager.getInstance().getNavigation().onCreate(this);
        	SystemManager.getInstance().getTransport().onCreate(this);
        	SystemManager.getInstance().getImage().onCreate(this);
        	SystemManager.getInstance().getDatabase().onCreate(this);
        	SystemManager.getInstance().getFeed().onCreate(this);
        	
        	TrackerModule.getTracker().debug("Splash Activity Starting");
        	
            getWindow().setWindowAnimations(0);
            
        	if (!StringUtils.isBlankOrNull(SystemManager.getInstance().getConfig().getConfig().getSplashUrl())) {
	            setContentView(R.layout.splash_screen);
	            
	            startTime = System.currentTimeMillis();
	            // The maximum splash time defaults to 5000 ms when the setting is absent.
	            int maxDelay = SystemManager.getInstance().getConfig().getSettings().getInt("splash.max.ms", 5000);
	            HistoryEntry item = SystemManager.getInstance().getNavigation().getLastAction();
	            // Preloads the last opened URL when there is one, otherwise the first module's
	            // URL.
	            String url = (item != null) ? item.url : SystemManager.getInstance().getConfig().getConfig().getFirstModule().getUrl();
	            SplashFeedListener listener = new SplashFeedListener(this);
	
	            SystemManager.getInstance().getFeed().getFeedStore().loadFeed(url, listener);
	            
	        	SplashTimeoutThread tt = new SplashTimeoutThread(this, maxDelay, listener);
	        	// As a daemon, the timeout thread does not keep the process alive.
	        	tt.setDaemon(true);
	        	tt.start();
        	} else {
        		openNextScreen();
        	}
            
        } catch (Exception ex) {
        	ErrorReporter.report(ex);
        	// Any failure still moves on to the next screen.
        	openNextScreen();
        }
    }

	final void openNextScreen() {
		TrackerModule.getTracker().debug("Splash screen going to main...");
		boolean loginEnabled = SystemManager.getInstance().getConfig().getConfig().getLoginEnabled();

		if (loginEnabled) {
			String loginUrl = SystemManager.getInstance().getConfig().getConfig().getLoginUrl();

			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("com.cyvotia.app468311.UiExtra.URL", loginUrl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivity(intent);
			finish();
			// Called after finish, so the splash closes without a transition animation.
			overridePendingTransition(0, 0);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}
	
	@Override
	protected final void handleMessage(Message msg) {
		if (msg.what == 10001) {
			try {
				minDelayDone = true;
				// Example: with the 3000 ms default, a message 1200 ms after start sleeps 1800 ms,
				// and one at 4000 ms does not sleep.
				int minDelay = SystemManager.getInstance().getConfig().getSettings().getInt("splash.min.ms", 3000);
				long currentTime = System.currentTimeMillis();
				long delay = currentTime - startTime;
				if (delay < minDelay) { 
					try {
						// The sleep blocks the thread that delivers the message for the remaining
						// time.
						Thread.sleep(minDelay - delay);
					} catch (InterruptedException ex) {
						// ignore the exception
					}
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			} finally {
				// Runs in finally, so the next screen opens even if reading the settings fails.
				openNextScreen();
			}
		}
	}
}
