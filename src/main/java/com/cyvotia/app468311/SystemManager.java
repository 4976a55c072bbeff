/*
 * Keeps a single registry of the app's modules and passes every lifecycle call on to them. The
 * first getInstance call registers fourteen modules under fixed integer ids. Registration order,
 * not id order, becomes the creation order: the database module is registered between the image
 * and message modules. onCreate derives a reversed copy for onDestroy, so teardown runs
 * last-created first, while start, stop, pause and resume all walk creation order. Each module
 * call is wrapped on its own, so one failing module is reported and the rest still run.
 */
package com.cyvotia.app468311;

import android.content.Context;

import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.module.AdsModule;
import com.cyvotia.app468311.module.AnalyticsModule;
import com.cyvotia.app468311.module.ConfigModule;
import com.cyvotia.app468311.module.ConnectionModule;
import com.cyvotia.app468311.module.ContentFlipper;
import com.cyvotia.app468311.module.DatabaseModule;
import com.cyvotia.app468311.module.DisplayModule;
import com.cyvotia.app468311.module.FeedModule;
import com.cyvotia.app468311.module.ImageModule;
import com.cyvotia.app468311.module.Lifecycle;
import com.cyvotia.app468311.module.MessageModule;
import com.cyvotia.app468311.module.NavigationModule;
import com.cyvotia.app468311.module.SessionManager;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.module.TransportManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements Lifecycle {
	/**
	 * Created eagerly. getInstance fills it with modules lazily, and does so again whenever
	 * onDestroy has reset initialized.
	 */
	private static SystemManager instance = new SystemManager();

	/**
	 * Public because TrackerModule looks itself up by this id; the ids are only TreeMap keys, so
	 * they just need to be distinct.
	 */
	public static int TRACKER = 10;
	private static int DISPLAY = 20;
	private static int CONFIG = 30;
	private static int TRANSPORT = 40;
	private static int IMAGE = 50;
	private static int MESSAGE = 60;
	private static int NAVIGATION = 70;
	private static int ADS = 80;
	private static int ANALYTICS = 90;
	private static int CONTENT = 100;
	private static int SESSION = 110;
	private static int CONNECTION = 120;
	private static int DATABASE = 130;
	private static int FEED = 140;

	private Map modules = new TreeMap();
	private List creationOrder = Collections.synchronizedList(new LinkedList());
	private List destructionOrder = Collections
			.synchronizedList(new LinkedList());
	/**
	 * Guards registration in getInstance; it is false both before the first call and after
	 * onDestroy.
	 */
	private boolean initialized = false;

	private SystemManager() {
	}

	@Override
	public final boolean isReady() {
		return true;
	}

	public static SystemManager getInstance() {
		if (!instance.initialized) {
			instance.register(TRACKER, new TrackerModule());
			instance.register(DISPLAY, new DisplayModule());
			instance.register(CONFIG, new ConfigModule());
			instance.register(TRANSPORT, new TransportManager());
			instance.register(IMAGE, new ImageModule());
			instance.register(DATABASE, new DatabaseModule());
			instance.register(MESSAGE, new MessageModule());
			instance.register(NAVIGATION, new NavigationModule());
			instance.register(ADS, new AdsModule());
			instance.register(ANALYTICS, new AnalyticsModule());
			instance.register(CONTENT, new ContentFlipper());
			instance.register(SESSION, new SessionManager());
			instance.register(CONNECTION, new ConnectionModule());
			instance.register(FEED, new FeedModule());

			instance.initialized = true;
		}

		return instance;
	}

	public final TrackerModule getTracker() {
		return ((TrackerModule) getModule(TRACKER));
	}

	public final DisplayModule getDisplay() {
		return ((DisplayModule) getModule(DISPLAY));
	}

	public final ConfigModule getConfig() {
		return ((ConfigModule) getModule(CONFIG));
	}

	public final TransportManager getTransport() {
		return ((TransportManager) getModule(TRANSPORT));
	}

	public final ImageModule getImage() {
		return ((ImageModule) getModule(IMAGE));
	}

	public final MessageModule getMessage() {
		return ((MessageModule) getModule(MESSAGE));
	}

	public final NavigationModule getNavigation() {
		return ((NavigationModule) getModule(NAVIGATION));
	}

	public final AdsModule getAds() {
		return ((AdsModule) getModule(ADS));
	}

	public final AnalyticsModule getAnalytics() {
		return ((AnalyticsModule) getModule(ANALYTICS));
	}

	public final ContentFlipper getContent() {
		return ((ContentFlipper) getModule(CONTENT));
	}

	public final ConnectionModule getConnection(){
		return ((ConnectionModule) getModule(CONNECTION));
	}

	public final DatabaseModule getDatabase() {
		return ((DatabaseModule) getModule(DATABASE));
	}

    public final FeedModule getFeed() {
        return ((FeedModule) getModule(FEED));
    }

	/**
	 * A duplicate id would replace the map entry but still append a second copy to creationOrder,
	 * so each id must be registered once.
	 */
	private void register(int id, Lifecycle module) {
		modules.put(id, module);
		creationOrder.add(module);
	}

	/**
	 * Returns null for an id that was never registered, or after onDestroy has cleared the map;
	 * the typed getters then cast null without error.
	 */
	public final Lifecycle getModule(int id) {
		return (Lifecycle) modules.get(id);
	}

	@Override
	public final synchronized void onCreate(Context context) {
		// Rebuilt on every create so it mirrors the current creationOrder; for example, a creation
		// order of tracker, display, config gives a destruction order of config, display, tracker.
		destructionOrder.clear();
		destructionOrder.addAll(creationOrder);
		Collections.reverse(destructionOrder);
		for (Iterator i = creationOrder.iterator(); i.hasNext();) {
			Lifecycle mod = (Lifecycle) i.next();
			try {
				// Modules whose isReady returns false, such as DatabaseModule, are skipped here
				// and in every other lifecycle loop of this class.
				if (mod.isReady()) {
					TrackerModule.getTracker().info(
							"Creating " + mod.getClass().getSimpleName());
					mod.onCreate(context);
				}
			} catch (Exception e) {
				// Reported and swallowed so the remaining modules are still created.
				ErrorReporter.report(e);
			}
		}
		TrackerModule.getTracker().info("System Manager Created");
	}

	@Override
	public final synchronized void onDestroy(Context context) {
		for (Iterator i = destructionOrder.iterator(); i.hasNext();) {
			Lifecycle mod = (Lifecycle) i.next();
			try {
				if (mod.isReady()) {
					TrackerModule.getTracker().info(
							"Destroying " + mod.getClass().getSimpleName());
					mod.onDestroy(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		// Clearing the registry lets the next getInstance register fresh module instances;
		// destructionOrder is left as it is until the next onCreate rebuilds it.
		modules.clear();
		creationOrder.clear();
		initialized = false;
		// getTracker goes through getInstance, and since initialized is now false, this call
		// registers a new, uncreated set of modules before logging.
		TrackerModule.getTracker().info("System Manager Destroyed");
	}

	@Override
	public final synchronized void onStart(Context context) {
		for (Iterator i = creationOrder.iterator(); i.hasNext();) {
			Lifecycle mod = (Lifecycle) i.next();
			try {
				if (mod.isReady())
					mod.onStart(context);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void onStop(Context context) {
		for (Iterator i = creationOrder.iterator(); i.hasNext();) {
			Lifecycle mod = (Lifecycle) i.next();
			try {
				if (mod.isReady())
					mod.onStop(context);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void onPause(Context context) {
		for (Iterator i = creationOrder.iterator(); i.hasNext();) {
			Lifecycle mod = (Lifecycle) i.next();
			try {
				if (mod.isReady())
					mod.onPause(context);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void onResume(Context context) {
		for (Iterator i = creationOrder.iterator(); i.hasNext();) {
			Lifecycle mod = (Lifecycle) i.next();
			try {
				if (mod.isReady())
					mod.onResume(context);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
}
