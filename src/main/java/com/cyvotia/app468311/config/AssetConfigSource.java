/*
 * Supplies the configuration from a named file in the app's assets and closes that stream once the
 * loader is done with it. RemoteConfigSource extends it and reuses openConfigStream as its
 * fallback.
 */
package com.cyvotia.app468311.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader
{

  private String assetName;

  public AssetConfigSource( String assetName )
  {
    this.assetName = assetName;
  }

  @Override
  public InputStream openConfigStream( Context context ) throws IOException
  {

    return context.getAssets().open( assetName );
  }

  @Override
  public void onConfigRead( Context context, InputStream in, JSONObject json ) throws IOException
  {
    // loadConfig calls this from a finally block, so the stream is null when opening it failed.
    if( in != null )
    {
      in.close();
    }
  }

  protected final String getAssetName()
  {
    return assetName;
  }
}
