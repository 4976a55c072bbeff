/*
 * Loads the configuration from a cached file while it is fresh, otherwise downloads it, and falls
 * back to the bundled asset of the same name. A downloaded config is written back to the cache
 * after parsing. Callers must set the fetcher and cache minutes, then call onPrepare, which
 * computes the cache path and URL, and only then call loadConfig. With the default cacheMinutes of
 * -1, the cache is never read, so every load downloads, but successful downloads are still
 * written.
 */
package com.cyvotia.app468311.config;

import android.content.Context;

import com.cyvotia.app468311.cache.ResultMessages;
import com.cyvotia.app468311.download.DownloadResult;
import com.cyvotia.app468311.download.Downloader;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.module.TrackerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource
{
  private String baseUrl;
  private String buildId;
  private String localPath;
  private String remoteUrl;
  private long cacheMinutes = -1l;
  private Downloader fetcher;
  private boolean downloaded;

  public RemoteConfigSource(String assetConfig, String baseUrl, String buildId) {
    super(assetConfig);
    this.baseUrl = baseUrl;
    this.buildId = buildId;
  }

  @Override
  public final void onPrepare(Context context) {
    super.onPrepare(context);

    // The cache file takes the asset's name inside the app files directory; for example, an asset
    // named config.json maps to config.json under getFilesDir().
    localPath = context.getFilesDir() + System.getProperty("file.separator") + this.getAssetName();
    // The URL root can be overridden with config.url.root in the bundled properties, which are
    // only consulted if BundledConfig was loaded earlier. With the default root, build id 42
    // produces a URL ending in "?build=42".
    remoteUrl = baseUrl + BundledConfig.getInstance().getStringOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
  }

  /**
   * Uses the cached local config while it is fresh, otherwise downloads it via HTTP,
   * falling back to the bundled asset
   */
  @Override
  public final InputStream openConfigStream(Context context) throws IOException {
    InputStream configInputStream = null;
    try 
    {
      TrackerModule.getTracker().info("Checking local file path for config: " + localPath);
      File f = new File(localPath);
      // The file's age in milliseconds is compared with cacheMinutes times 60,000. With 15 minutes
      // the limit is 900,000 ms, so a file modified 10 minutes (600,000 ms) ago is used.
      if (f.exists() && cacheMinutes > 0L && (System.currentTimeMillis() - f.lastModified()) < ((cacheMinutes * 60l) * 1000) ) 
      {
        TrackerModule.getTracker().info("Using local file path for config: " + localPath);
        configInputStream = new FileInputStream(f);
      } 
      else 
      {
        TrackerModule.getTracker().info("Checking remote file path for config: " + remoteUrl);
        // If setFetcher was never called, this throws NullPointerException, which the catch below
        // reports before falling back to the asset.
        DownloadResult res = fetcher.open(remoteUrl, null);
        // Only a status whose masked bits equal the expected value is treated as success; any
        // other status is logged with its message and replaced by the asset.
        if ((res.status & 0x11000000) == 16777216) 
        {
          TrackerModule.getTracker().info("Using remote file path for config: " + remoteUrl);
          configInputStream = res.stream;
          // Never reset in this class, so once a download succeeds, later loads on the same
          // instance also save their JSON.
          downloaded = true;
        } 
        else 
        {
          TrackerModule.getTracker().warn("Live config download failed with result [" + ResultMessages.getMessage(res.status) + "], reverting to default");
          configInputStream = super.openConfigStream(context);
        }
      }
    } 
    catch (Exception e) 
    {
      // Any failure reading the cache or downloading falls back to the asset; if the asset cannot
      // be opened either, that IOException propagates to loadConfig.
      ErrorReporter.report(e);
      configInputStream = super.openConfigStream(context);
    }
    return configInputStream;
  }

  /**
   * Closes the stream and saves a downloaded config to the local file path
   */
  @Override
  public final void onConfigRead(Context context, InputStream in, JSONObject json) throws IOException {
    // Closes the stream first, then persists only when a download happened and parsing got as far
    // as a JSON object.
    super.onConfigRead(context, in, json);
    
    if (json != null && downloaded) 
    {
      FileOutputStream out = null;
      try 
      {
        out = new FileOutputStream(localPath);
        // Writes the re-serialized JSON rather than the downloaded bytes, encoded with the
        // platform default charset.
        out.write(json.toString().getBytes());
        out.flush();
      } 
      finally 
      {
        if (out != null) 
        {
          out.close();
        }
      }
    }
  }

  public final void setFetcher(Downloader fetcher) {
    this.fetcher = fetcher;
  }

  /**
   * Zero or negative disables reading the cache.
   */
  public final void setCacheMinutes(long cacheMinutes) {
    this.cacheMinutes = cacheMinutes;
  }
}
