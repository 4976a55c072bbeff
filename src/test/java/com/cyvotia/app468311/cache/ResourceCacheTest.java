/*
 * Exercises ImageCacheStore through the ResourceCache interface. The tests cover eviction by time
 * to live, eviction by capacity, saving and reloading the entry index through CacheFileStore, and
 * the retry limit of the image module's LoadingCache. setUp starts the transport module first
 * because entry files are resolved under its cache directory. It then wires an ImageCacheFactory
 * into the store so that get creates an entry on a miss. entry() gives each entry its own TTL and
 * a file of chosen size, so each test controls both expiry and total bytes.
 */
package com.cyvotia.app468311.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.cache.loader.LoadingCache;
import com.cyvotia.app468311.cache.store.CacheFileStore;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.image.cache.ImageCacheFactory;
import com.cyvotia.app468311.image.cache.ImageCacheRef;
import com.cyvotia.app468311.image.cache.ImageCacheStore;

import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image cache's reaping rules and its image.cache index, on the store and refs ImageModule uses. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

	private static final String IMAGES = AppTestSupport.HOST + "/images/";

	private Application app;
	private ResourceCache cache;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
		// Must run before any ref.getFile call.
		SystemManager.getInstance().getTransport().onCreate(app); // the cache dir provider
		ImageCacheStore store = new ImageCacheStore(app);
		store.setFactory(new ImageCacheFactory(store));
		cache = store;
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	/** Creates the entry through the factory, as a first request does, with an image file of the given size. */
	private ImageCacheRef entry(String name, long ttl, int bytes) throws Exception {
		// The default TTL applies to entries created afterwards, so it is set just before the get
		// that creates this entry.
		cache.setDefaultTtl(ttl);
		// On a miss, get creates the ref through the factory.
		ImageCacheRef ref = (ImageCacheRef) cache.get(IMAGES + name);
		Files.write(ref.getFile(app).toPath(), new byte[bytes]);
		return ref;
	}

	@Test
	public void entriesPastTheirTimeToLiveAreReapedWithTheirFiles() throws Exception {
		ImageCacheRef old = entry("old.png", 1, 10);
		ImageCacheRef young = entry("young.png", 60000, 10);
		// Sleeping 5 ms ensures the 1 ms TTL has passed before eviction runs.
		Thread.sleep(5);

		cache.evictExpired();

		assertEquals(Set.of(IMAGES + "young.png"), cache.getKeys());
		assertFalse(old.getFile(app).exists());
		assertTrue(young.getFile(app).exists());
	}

	@Test
	public void overCapacityTheSoonestExpiringEntriesGoUntilTheRestFits() throws Exception {
		// Three 100-byte files total 300 bytes against a limit of 250. Removing the entry that
		// expires soonest (10000 ms) leaves 200 bytes, which fits, so a and b stay.
		cache.setMaxCapacity(250);
		entry("a.png", 30000, 100);
		entry("b.png", 20000, 100);
		ImageCacheRef soonest = entry("c.png", 10000, 100);

		cache.evictExpired();

		assertEquals(Set.of(IMAGES + "a.png", IMAGES + "b.png"), cache.getKeys());
		assertFalse(soonest.getFile(app).exists());
	}

	@Test
	public void theIndexRestoresEntriesWhoseUrlsHoldTheLineSeparators() throws Exception {
		// ':' ',' '|' in the url, and long enough that wrapped Base64 would break the line
		String url = IMAGES + "a:b,c|d.png?caption=" + "harbour-at-dawn-".repeat(6);
		cache.setDefaultTtl(60000);
		((ImageCacheRef) cache.get(url)).setResult(0x01000001);
		cache.get(IMAGES + "harbour.png");
		CacheFileStore store = new CacheFileStore("image.cache");
		store.saveEntries(app, cache);

		ImageCacheStore next = new ImageCacheStore(app);
		// Loading into a fresh store proves the keys and result came from the saved index rather
		// than from memory.
		store.loadEntries(app, next);

		assertEquals(cache.getKeys(), next.getKeys());
		assertEquals(0x01000001, ((ImageCacheRef) next.get(url)).getResult());
	}

	@Test
	public void aFailingImageIsLoadedUpToMaxAttemptsThenItsLastResultIsReportedWithoutLoading() throws Exception {
		SystemManager.getInstance().getConfig().onCreate(app);
		SystemManager.getInstance().getImage().onCreate(app);
		LoadingCache images = SystemManager.getInstance().getImage().getImageCache();
		String url = IMAGES + "missing.png"; // 404 from the stand-in server
		AtomicInteger code = new AtomicInteger();
		ResultCallback callback = new ResultCallback() {
			public void onMessage(String message) {
			}

			public void onSuccess(Object result, Integer responseCode) {
			}

			public void onError(Exception e, Integer responseCode) {
			}

			public void onComplete(Object result, Integer responseCode) {
				code.set(responseCode);
			}
		};
		long start = System.currentTimeMillis();
		// Seven loads of the same failing url. Each round resets code to 0 and waits until
		// onComplete sets the response code.
		for (int i = 1; i <= 7; i++) {
			code.set(0);
			images.load(url, callback);
			AppTestSupport.idleUntil("load " + i, () -> code.get() != 0);
			assertEquals(0x10000001, code.get());
		}
		// failed responses free their pooled connection (two per host), else each later load waits net.connection.timeout (10 s)
		assertTrue(System.currentTimeMillis() - start < 10000);
		// image.cache.maxAttempts defaults to 5: the first load and five retries were queued, the seventh was not
		assertEquals(6, ((ImageCacheRef) images.get(url)).getAttempts());
	}
}
