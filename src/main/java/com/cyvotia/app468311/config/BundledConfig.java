/*
 * Process-wide singleton of key/value properties read once from the app.conf asset, with typed
 * getters that substitute a fallback when a key is missing. load must run before the getters see
 * any data; until then every lookup works on an empty Properties and yields null or the fallback.
 * load is synchronized and guarded by the loaded flag, so repeated calls read the asset only once.
 * If the read throws, loaded stays false and the next call tries again.
 */
package com.cyvotia.app468311.config;

import android.content.Context;

import com.cyvotia.app468311.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class BundledConfig
{
    private static final BundledConfig instance = new BundledConfig();

    private final Properties properties = new Properties();
    private boolean loaded = false;

    public static final BundledConfig getInstance()
    {
        return instance;
    }

    /**
     * Both this and getStringOrFallback treat a value that StringUtils.isBlank rejects the same as
     * a missing key and return the caller's default.
     */
    public final String getStringOrDefault( String key, String defaultValue )
    {
        String prop = properties.getProperty( key );

        if( !StringUtils.isBlank( prop ))
            return prop;
        else
            return defaultValue;
    }

    public final String getString( String key )
    {
        return properties.getProperty( key );
    }

    public final String getStringOrFallback( String key, String fallback )
    {
        final String string = getString( key );
        if( !StringUtils.isBlank( string ))
            return string;
        else
            return fallback;
    }

    /**
     * A missing key gives 0; a present but non-numeric value throws NumberFormatException instead
     * of falling back.
     */
    public final float getFloat( String key )
    {
        final String string = getString( key );
        return null != string ? Float.parseFloat( string ) : 0;
    }

    public final int getInt( String key, int fallback )
    {
        final String string = getString( key );
        return null != string ? Integer.parseInt( string ) : fallback;
    }

    public final long getLong( String key, long fallback )
    {
        final String string = getString( key );
        return null != string ? Long.parseLong( string ) : fallback;
    }

    /**
     * A missing key counts as true; a present value is true only for "true" in any letter case, so
     * "yes" or "1" gives false.
     */
    public final boolean getBoolean( String key )
    {
        final String string = getString( key );
        return null != string ? Boolean.parseBoolean( string ) : true;
    }

    public final synchronized void load( Context context ) throws IOException
    {
        if( !loaded )
        {
            InputStream in = null;
            try
            {
                in = context.getAssets().open( "app.conf" );
                properties.load( in );
            }
            finally
            {
                if( null != in )
                    in.close();
            }

            loaded = true;
        }

    }

}
