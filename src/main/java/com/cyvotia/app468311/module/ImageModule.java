/*
 * Builds the image pipeline: size-capped downloaders behind a FallbackDownloader, a BitmapFetcher
 * that decodes through them, and an ImageCacheStore whose entries are restored from, and saved to,
 * a file store named image.cache. Pause and resume are passed on to the cache.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.cache.store.CacheFileStore;
import com.cyvotia.app468311.config.BundledConfig;
import com.cyvotia.app468311.download.Downloader;
import com.cyvotia.app468311.download.FallbackDownloader;
import com.cyvotia.app468311.download.HttpDownloader;
import com.cyvotia.app468311.download.UrlDownloader;
import com.cyvotia.app468311.image.cache.ImageCacheFactory;
import com.cyvotia.app468311.image.cache.ImageCacheStore;
import com.cyvotia.app468311.image.decode.BitmapFetcher;

import java.io.IOException;

public final class ImageModule extends Module {
	private ImageCacheStore imageCache;
	private BitmapFetcher decoder;
	private Downloader downloader;
	private CacheFileStore cacheStore;

	protected final boolean init(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		HttpDownloader http = new HttpDownloader(context);
		UrlDownloader urlConn = new UrlDownloader(context);
		// Same cap scheme as the feed downloaders: image.provider.maxDataSizeBytes, default
		// 5242880 bytes, copied to the second downloader.
		http.setMaxBytes(BundledConfig.getInstance().getLong("image.provider.maxDataSizeBytes",
				5242880L));
		urlConn.setMaxBytes(http.getMaxBytes());
		downloader = new FallbackDownloader(http, urlConn);
		downloader.init(context);
		decoder = new BitmapFetcher(downloader);

		imageCache = new ImageCacheStore(context);
		imageCache.setDecoder(decoder);
		// The decoder is set before init, and the factory is given the cache that owns it.
		imageCache.setFactory(new ImageCacheFactory(imageCache));
		// Falls back to 5 attempts when image.cache.maxAttempts is unset.
		imageCache.setMaxAttempts(BundledConfig.getInstance().getInt("image.cache.maxAttempts",
		        5));
		imageCache.init(context);

		cacheStore = new CacheFileStore("image.cache");
		// Entries are loaded only after the cache has been initialised with its decoder and
		// factory.
		cacheStore.loadEntries(context, imageCache);

		return true;
	}

	protected final void release(Context context) throws IOException {
		// Not null-checked because Module calls release only after init has returned true, by
		// which point every field here has been assigned.
		cacheStore.saveEntries(context, imageCache);
		downloader.release(context);

		super.release(context);
	}

	public final void onPause(Context context) {
		// Guarded because pause and resume can arrive when init never ran.
		if (imageCache != null)
			imageCache.pause();
		super.onPause(context);
	}

	public final void onResume(Context context) {
		if (imageCache != null)
			imageCache.resume();
		super.onResume(context);
	}

	public final ImageCacheStore getImageCache() {
		return imageCache;
	}
}
