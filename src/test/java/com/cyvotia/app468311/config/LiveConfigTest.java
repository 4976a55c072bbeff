/*
 * Tests how ConfigModule obtains its config. initConfig destroys and recreates the module, so
 * every call reloads the config and returns its display name. The first test checks three things:
 * the downloaded copy is written to config.json in the files dir, that copy is reused while
 * younger than config.max.life, and the config is fetched again once the file's modification time
 * is older. The second test builds a RemoteConfigSource by hand for a build with no server config.
 * It checks that the asset copy is returned and that the cached file is left untouched.
 */
package com.cyvotia.app468311.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.download.FallbackDownloader;
import com.cyvotia.app468311.download.HttpDownloader;
import com.cyvotia.app468311.download.UrlDownloader;
import com.cyvotia.app468311.module.ConfigModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ConfigModule with config.live.enabled and config.max.life=60 (assets/app.conf). */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest {

	private Application app;
	private File cached;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
		cached = new File(app.getFilesDir(), "config.json");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	private String initConfig() throws Exception {
		ConfigModule module = SystemManager.getInstance().getConfig();
		// Destroying first makes each call run the module's full start-up again.
		module.onDestroy(app);
		module.onCreate(app);
		return module.getConfig().getDisplayName();
	}

	@Test
	public void liveConfigIsDownloadedCachedAndReusedWhileFresh() throws Exception {
		assertEquals("Demo Live", initConfig());
		// The saved text is kept so the refetch can later be shown to write identical content.
		String saved = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);

		// within config.max.life a new init reads the cached copy, not the server
		Files.write(cached.toPath(), saved.replace("Demo Live", "Demo Cached").getBytes(StandardCharsets.UTF_8));
		assertEquals("Demo Cached", initConfig());

		// once older than config.max.life the server copy is fetched and cached again
		cached.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L);
		assertEquals("Demo Live", initConfig());
		assertEquals(saved, new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void failedDownloadUsesTheAssetCopyWithoutCachingIt() throws Exception {
		initConfig();
		// Two hours old and rounded down to a whole second, so the value read back from
		// lastModified can compare equal.
		long stale = (System.currentTimeMillis() - 2 * 60 * 60 * 1000L) / 1000 * 1000;
		cached.setLastModified(stale);

		// as ConfigModule builds it, for a build the server has no config for (404)
		RemoteConfigSource source = new RemoteConfigSource("config.json", AppTestSupport.HOST, "0");
		source.onPrepare(app);
		FallbackDownloader downloader = new FallbackDownloader(new HttpDownloader(app), new UrlDownloader(app));
		// Each downloader is initialised before use, and the fetcher must be set before loadConfig
		// runs.
		downloader.init(app);
		source.setFetcher(downloader);
		// The two-hour-old file exceeds 60 minutes, so loadConfig tries a download. The download
		// fails, and the bundled copy with display name "Demo" is returned.
		source.setCacheMinutes(60);

		assertEquals("Demo", source.loadConfig(app).getDisplayName());
		assertEquals("the asset copy must not refresh the cached config", stale, cached.lastModified());
	}
}
