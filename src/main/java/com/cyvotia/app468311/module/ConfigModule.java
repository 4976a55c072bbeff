/*
 * Loads the bundled settings and the app configuration, first from the packaged config.json asset
 * and then, when config.live.enabled is set, from a remote copy that replaces it. Most other
 * modules read both through the getters, so this module has to be created before them.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.config.AppConfiguration;
import com.cyvotia.app468311.config.AssetConfigSource;
import com.cyvotia.app468311.config.BundledConfig;
import com.cyvotia.app468311.config.RemoteConfigSource;
import com.cyvotia.app468311.download.FallbackDownloader;
import com.cyvotia.app468311.download.HttpDownloader;
import com.cyvotia.app468311.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends Module {
	private AppConfiguration appConfig;
	private BundledConfig bundledConfig;
	private FallbackDownloader downloader;

	protected final boolean init(Context context) throws IOException,
			JSONException {
		// Loading happens only while either field is null, so a second init without release keeps
		// the existing objects.
		if (appConfig == null || bundledConfig == null) {
			bundledConfig = BundledConfig.getInstance();
			bundledConfig.load(context);

			AssetConfigSource assetReader = new AssetConfigSource(
					"config.json");
			appConfig = assetReader.loadConfig(context);

			if (bundledConfig.getBoolean("config.live.enabled")) {
				// The host and build come from the asset config, so the remote fetch is addressed
				// by the packaged values.
				String host = appConfig.getHost();
				String buildPk = appConfig.getBuildPk();
				RemoteConfigSource remoteReader = new RemoteConfigSource(
						"config.json", host, buildPk);
				remoteReader.onPrepare(context);

				downloader = new FallbackDownloader(new HttpDownloader(context),
						new UrlDownloader(context));
				downloader.init(context);
				remoteReader.setFetcher(downloader);

				remoteReader.setCacheMinutes(bundledConfig.getLong(
						"config.max.life", -1L));
				appConfig = remoteReader.loadConfig(context);

			}
		}

		return true;
	}

	protected final void release(Context context) {
		// After release, both getters return null until init runs again.
		bundledConfig = null;
		appConfig = null;

		if (downloader != null)
			downloader.release(context);
	}

	public final AppConfiguration getConfig() {
		return appConfig;
	}

	public final BundledConfig getSettings() {
		return bundledConfig;
	}
}
