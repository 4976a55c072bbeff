/*
 * Sets up crash reporting and Flurry analytics from the bundled settings. init starts Crittercism
 * and, for a positive app id, attaches build and user metadata. onStart opens a Flurry session and
 * logs a SESSION event with the same fields, and onStop closes it. The sessionStarted flag ties
 * these together: errors go to Flurry only inside an open session, and a session is closed only if
 * one was opened.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.config.AppConfiguration;
import com.cyvotia.app468311.config.BundledConfig;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.util.ExceptionUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AnalyticsModule extends Module {
	private static final AnalyticsModule INSTANCE =  new AnalyticsModule();

	private String flurryId = null;
	private boolean sessionStarted = false;

	protected final boolean init(Context context) {
		// Fills the cached Flurry id while the settings are loaded.
		getFlurryId();

		String crittercismId = SystemManager.getInstance().getConfig().getSettings().getString("crittercism.id");
		String crittercismKey = SystemManager.getInstance().getConfig().getSettings().getString("crittercism.key");
		String crittercismSecret = SystemManager.getInstance().getConfig().getSettings().getString("crittercism.secret");
		// This sits outside the try, so a failure here escapes init and leaves the module
		// uninitialised; only the metadata step below is reported and skipped.
		Crittercism.init(context.getApplicationContext(), crittercismId, crittercismKey, crittercismSecret);
		try {
			AppConfiguration config = SystemManager.getInstance().getConfig().getConfig();
			int appId = config.getAppId();
			// A zero or negative app id means no metadata is attached.
			if (appId > 0) {
				JSONObject customDataJson = new JSONObject();
		        customDataJson.put("APP_ID", String.valueOf(appId));
		        customDataJson.put("BUILD_ID", config.getBuildPk());
		        customDataJson.put("USER_ID", config.getUser());
		        customDataJson.put("Display name", config.getDisplayName());
		        customDataJson.put("Revision", config.getVersionNo());
		        Crittercism.setMetadata(customDataJson);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		return true;
	}

	public final void reportException(Throwable ex) {
		if (isFlurryEnabled() && sessionStarted) {

			String eReason = ex.getMessage();
			// If we don't have a message, then just use the exception type as
			// reason
			if (eReason == null) {
				eReason = ex.getClass().getSimpleName();
			}
			String eStackTrace = ExceptionUtils.stackTraceToString(ex);
			if (eStackTrace != null) {
				// Keep at most 255 characters of the stack trace
				if (eStackTrace.length() > 255) {
					eStackTrace = eStackTrace.substring(0, 255);
				}
			}
			FlurryAgent.onError(eReason, eStackTrace, ex.getClass().getSimpleName());
		}
	}

	public final void onStart(Context context) {

		super.onStart(context);

		if (isFlurryEnabled()) {
			TrackerModule.getTracker().info("Flurry start session");
			FlurryAgent.onStartSession(context, getFlurryId());

			AppConfiguration config = SystemManager.getInstance().getConfig()
					.getConfig();
			int appId = config.getAppId();
			if (appId > 0) {
				Map parameters = new HashMap();
				parameters.put("APP_ID", String.valueOf(appId));
				parameters.put("BUILD_ID", config.getBuildPk());
				parameters.put("USER_ID", config.getUser());
				parameters.put("Display name", config.getDisplayName());
				parameters.put("Revision", config.getVersionNo());
				FlurryAgent.logEvent("SESSION", parameters);
			}

			// Set only when a session was actually started, which is what onStop and
			// reportException check.
			sessionStarted = true;
		}

	}

	public final void onStop(Context context) {
		super.onStop(context);

		// Ends the session that was started, even if flurry.enabled changed in between.
		if (sessionStarted) {
			TrackerModule.getTracker().info("Flurry end session");
			FlurryAgent.onEndSession(context);

			sessionStarted = false;
		}
	}

	private final String getFlurryId() {
		// A null setting is not cached, so it is read again on each call.
		if (flurryId == null)
			flurryId = SystemManager.getInstance().getConfig().getSettings()
					.getString("flurry.id");

		return flurryId;
	}

	private static boolean isFlurryEnabled() {
		BundledConfig settings = SystemManager.getInstance().getConfig()
				.getSettings();
		// Settings are null before ConfigModule has initialised or after it has been released, and
		// Flurry then counts as disabled.
		if (settings != null) {
			return settings.getBoolean("flurry.enabled");
		} else {
			return false;
		}
	}
}
