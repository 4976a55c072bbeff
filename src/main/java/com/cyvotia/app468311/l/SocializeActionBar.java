/*
 * Builds the view for an action bar from a layout resource. When the app configuration enables
 * Socialize and supplies a consumer key and secret, it sets those credentials and an optional
 * Facebook app id, then lets the Socialize UI wrap the layout around an entity built from the page
 * URL, key and title. In every other case, including any exception, it just inflates the plain
 * layout.
 */
package com.cyvotia.app468311.l;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.config.AppConfiguration;
import com.cyvotia.app468311.util.StringUtils;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * 
 * This class manages the socialize action bar.
 *
 */
public final class SocializeActionBar {
	
	/**
	 * A null url fails at startsWith, and that exception is caught, so the caller still gets the
	 * plain inflated layout.
	 */
	public static View createActionBar(final Activity activity, final int actionBarlayout, final String title, String url, final String entityKey) {
		try {
			final AppConfiguration config = SystemManager.getInstance().getConfig().getConfig();
			if (config.isSocializeEnabled()) {
				String entityUrl = url.startsWith("http://") ? url : "http://" + url;
		        final String consumerKey = config.getConsumerKey();
		        final String consumerSecret = config.getConsumerSecret();
		        final String facebookAppId = config.getThirdPartyKey();
		
		        final Entity entity = Entity.newInstance(entityUrl, entityKey);
		        entity.setMetaData(title);
		        		
				// Both key and secret must be non-blank. If either is blank, the code skips
				// Socialize and falls through to the plain layout even though it is enabled.
				if (!StringUtils.isBlank(consumerKey) && !StringUtils.isBlank(consumerSecret)) {
		            Socialize.getSocialize().getConfig().setSocializeCredentials(consumerKey, consumerSecret);
		            
		            if (!StringUtils.isBlank(facebookAppId)) {
		            	Socialize.getSocialize().getConfig().setFacebookAppId(facebookAppId);
		            } 
		            
		            final ActionBarOptions options = new ActionBarOptions();
		            options.setAddScrollView(false);
		            
		            return Socialize.getSocializeUI().showActionBar(activity, actionBarlayout, entity, options, null);
		        }
			}
		} catch (Exception e) {
			// The exception is only printed, then control continues to the plain-layout fallback
			// below.
			e.printStackTrace();
		}
		
		// Reached when Socialize is disabled, credentials are missing, or setup threw.
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(actionBarlayout, null);
	}
}
