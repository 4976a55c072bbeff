/* Stand-in for the Socialize SDK, which no registry serves: it keeps the credentials it is
 * given and shows the action bar's layout without the social bar itself. */
package com.socialize;

import android.app.Activity;
import android.view.View;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class Socialize {

	private static final Socialize INSTANCE = new Socialize();
	private static final UI SOCIALIZE_UI = new UI();

	private final Config config = new Config();

	public static Socialize getSocialize() {
		return INSTANCE;
	}

	public static UI getSocializeUI() {
		return SOCIALIZE_UI;
	}

	public Config getConfig() {
		return config;
	}

	public static final class Config {
		private String consumerKey;
		private String consumerSecret;
		private String facebookAppId;

		public void setSocializeCredentials(String key, String secret) {
			consumerKey = key;
			consumerSecret = secret;
		}

		public void setFacebookAppId(String appId) {
			facebookAppId = appId;
		}
	}

	public static final class UI {
		public View showActionBar(Activity activity, int layoutResId, Entity entity, ActionBarOptions options,
				Object listener) {
			// Entity, options and listener go unused; the Socialize action bar shows and records
			// likes and shares for the entity.
			return activity.getLayoutInflater().inflate(layoutResId, null);
		}
	}
}
