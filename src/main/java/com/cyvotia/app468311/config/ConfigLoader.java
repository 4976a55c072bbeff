/*
 * Base for configuration sources: a subclass supplies the raw JSON stream, and loadConfig parses
 * it into an AppConfiguration, then always hands the stream and parsed JSON back through
 * onConfigRead, even on failure. onPrepare is a separate hook that loadConfig never calls, so
 * callers must invoke it first when a subclass needs it. Most fields are mandatory, and a missing
 * object or a non-numeric number aborts the whole load. Fields wrapped in their own try blocks are
 * optional. Module entries are parsed one by one, and a bad entry is reported and skipped.
 */
package com.cyvotia.app468311.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.util.JsonUtils;
import com.cyvotia.app468311.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader
{
  /**
   * The returned stream is owned by onConfigRead, which must close it.
   */
  abstract public InputStream openConfigStream(Context context) throws IOException;

  /**
   * No-op by default; RemoteConfigSource uses it to compute its cache path and URL, which must
   * happen before loadConfig.
   */
  public void onPrepare(Context context)
  {
  }

  /**
   * Call into subclass when we're done with the file, in error or otherwise
   */
  abstract public void onConfigRead(Context context, InputStream in, JSONObject json) throws IOException;

  /**
   * Required: the application, configuration and build objects, the modules array, a numeric
   * application pk, build.pk and every colour channel. getJSONObject, getJSONArray and getString
   * throw JSONException on a missing key, and Integer.parseInt throws NumberFormatException;
   * either escapes after onConfigRead has run.
   */
  public final AppConfiguration loadConfig(Context context) throws IOException, JSONException
  {
    JSONObject json = null;
    InputStream configInputStream = null;
    AppConfiguration config = new AppConfiguration();
    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // The device id is read before the stream is opened and outside the try, so onConfigRead is
    // not called if this step throws.
    config.setDeviceId(manager.getDeviceId());
    try
    {
      configInputStream = this.openConfigStream(context);
      json = JsonUtils.readJson(configInputStream);
      JSONObject appJson = json.getJSONObject("application");

      config.setHost( JsonUtils.optString( json, "cyvotia_host" ).trim() );
      // The application pk must parse as a decimal int; for example " 42 " becomes 42 after
      // trimming, while "abc" aborts the load.
      config.setAppId(Integer.parseInt( JsonUtils.optString( appJson, "pk" ).trim() ) );
      config.setDisplayName( JsonUtils.optString( appJson, "display_name" ).trim() );
      config.setVersionNo( JsonUtils.optString( appJson, "version_no" ).trim() );
      config.setUser( JsonUtils.optString( appJson, "user" ).trim() );
      // Absent or JSON null gives false; a present value goes through getBoolean, which throws for
      // anything not boolean-like.
      config.setSocializeEnabled( appJson.has("socialize_enabled") && !appJson.isNull("socialize_enabled") ? appJson.getBoolean("socialize_enabled") : false );
      // Unlike the trimmed optString fields, these keys become null when absent or JSON null and
      // are stored untrimmed.
      config.setConsumerKey(getOptionalString(appJson, "socialize_consumer_key"));
      config.setConsumerSecret(getOptionalString(appJson, "socialize_consumer_secret"));

      // Every auth entry is scanned. Entries without fields or company, or with an empty company,
      // are skipped. Only company 1 sets the key, so a later matching entry overwrites an earlier
      // one. A non-numeric company throws NumberFormatException and aborts the load.
      if( json.has( "third_party_auths" ) && !json.isNull( "third_party_auths" ) ) {
          JSONArray thirdPartyJson = json.getJSONArray( "third_party_auths" );
          if( thirdPartyJson.length() > 0 ) {
              for( int i = 0; i < thirdPartyJson.length(); i++ ) {
                  JSONObject auth = thirdPartyJson.getJSONObject( i );
                  if( auth.has( "fields" ) && !auth.isNull( "fields" ) ) {
                      JSONObject fields = auth.getJSONObject( "fields" );
                      if( fields.has( "company" ) && !fields.isNull( "company" ) ) {
                            String company = JsonUtils.optString( fields, "company" ).trim();
                            if( company.length() > 0 ) {
                                switch( Integer.parseInt( company )) {
                                    case 1:
                                        config.setThirdPartyKey(getOptionalString(fields, "key"));
                                        break;
                                    default:

                                }
                            }
                      }
                  }
              }

          }
      }

      JSONObject configJson = json.getJSONObject("configuration");
      // Colours are parsed before the optional fields, so a missing or bad colour channel fails
      // the load even if everything after it is valid.
      config.setHeaderStyle( parseHeaderStyle(configJson) );

      // Each optional field has its own try so that a JSONException leaves that field at its
      // default and parsing continues; splash_url and the untrusted-SSL flag come from the
      // application object, the rest from configuration.
      try
      {
          config.setSplashUrl( JsonUtils.optString( appJson, "splash_url" ) );
      }
      catch( JSONException ex )
      {
         // optional field
      }
      try
      {
          config.setAdTag( JsonUtils.optString( configJson, "ad_tag" ) );
      }
      catch( JSONException ex )
      {
         // optional field
      }
      try
      {
          config.setAdType(JsonUtils.optString( configJson, "ad_type" ));
      }
      catch( JSONException ex )
      {
         // optional field
      }

      try
      {
        // getBoolean throws when login is missing or not boolean-like, leaving loginEnabled false.
        config.setLoginEnabled( configJson.getBoolean("login") );
      }
      catch( JSONException ex )
      {
         // optional field
      }
      try
      {
          config.setLoginUrl( JsonUtils.optString( configJson, "login_url" ) );
      }
      catch( JSONException ex )
      {
         // optional field
      }
      try
      {
          config.setAllowUntrustedSsl( appJson.getBoolean( "allow_untrusted_ssl_certificates" ) );
      }
      catch( JSONException ex )
      {
         // optional field
      }

      JSONObject build = json.getJSONObject( "build" );
      config.setBuildPk( build.getString( "pk" ).trim() );

      // Because the map keeps insertion order, the first module is the first array entry that
      // parsed; an empty map leaves firstModule null.
      Map modules = parseModules(json);
      config.setModules( modules );

      if (modules.size() > 0) {
        config.setFirstModule( (AppModule) modules.values().iterator().next() );
      }
    }
    finally
    {
      // Runs on success and failure alike so the subclass can close the stream. json is null if
      // opening or reading failed, but non-null when a later field threw after the JSON itself was
      // read.
      this.onConfigRead(context, configInputStream, json);
    }

    return config;
  }

  private static String getOptionalString(JSONObject object, String key) throws JSONException {
    return object.has(key) && !object.isNull(key) ? object.getString(key) : null;
  }

  /**
   * Each colour is built from three separate decimal fields, one per channel, combined by
   * Color.rgb. For example, row title channels 255, 128 and 0 give an opaque orange int plus the
   * CSS string "rgb(255,128,0)".
   */
  private static HeaderStyle parseHeaderStyle(JSONObject config) throws JSONException
  {
    HeaderStyle headerStyle = new HeaderStyle();
    headerStyle.setHeaderBgColor( Color.rgb( Integer.parseInt( JsonUtils.optString( config, "header_bg_red" ).trim() ),
                    Integer.parseInt( JsonUtils.optString( config, "header_bg_green" ).trim() ),
                    Integer.parseInt( JsonUtils.optString( config, "header_bg_blue" ).trim() ) ) );
    headerStyle.setTitleBgColor( Color.rgb( Integer.parseInt( JsonUtils.optString( config, "header_title_bg_red" ).trim() ),
                    Integer.parseInt( JsonUtils.optString( config,"header_title_bg_green" ).trim() ),
                    Integer.parseInt( JsonUtils.optString( config, "header_title_bg_blue" ).trim() ) ) );
    headerStyle.setSectionHeaderBgColor( Color.rgb( Integer.parseInt( JsonUtils.optString( config, "section_header_bg_red" ).trim() ),
                    Integer.parseInt( JsonUtils.optString( config, "section_header_bg_green" ).trim() ),
                    Integer.parseInt( JsonUtils.optString( config, "section_header_bg_blue" ).trim() ) ) );
    headerStyle.setRowDescColor( Color.rgb( Integer.parseInt( JsonUtils.optString( config, "row_desc_red" ).trim() ),
                    Integer.parseInt( JsonUtils.optString( config, "row_desc_green" ).trim() ),
                    Integer.parseInt( JsonUtils.optString( config, "row_desc_blue" ).trim() ) ) );
    int r = Integer.parseInt( JsonUtils.optString( config, "row_title_red" ).trim() );
    int g = Integer.parseInt( JsonUtils.optString( config, "row_title_green" ).trim() );
    int b = Integer.parseInt( JsonUtils.optString( config, "row_title_blue" ).trim() );
    headerStyle.setRowTitleColor( Color.rgb( r, g, b ) );
    headerStyle.setRowTitleRgb( "rgb(" + r + "," + g + "," + b + ")");

    String headerString = null;
    try
    {
        headerString = JsonUtils.optString( config, "header_image" );
    }
    catch( JSONException ex )
    {
       // optional field
    }

    boolean hasHeader = false;
    // A null or blank header_image, or one whose lookup threw, leaves hasHeaderImage false.
    if (!StringUtils.isBlankOrNull(headerString))
    {
      headerStyle.setHeaderImage( headerString );
      hasHeader = true;
    }
    headerStyle.setHasHeaderImage(hasHeader);

    return headerStyle;
  }

  /**
   * The modules array itself is required. Each entry is isolated in its own try, so a broken entry
   * is reported and skipped. Entries are keyed by URL; a repeated URL replaces the earlier module
   * but keeps the position of its first occurrence, as LinkedHashMap does on re-insertion.
   */
  private static Map parseModules(JSONObject json) throws JSONException
  {
    JSONArray modulesArr = json.getJSONArray("modules");
    int n = modulesArr.length();
    Map loadedModules = new LinkedHashMap();
    for (int i = 0; i < n; i++) 
    {
      try 
      {
          JSONObject module = modulesArr.getJSONObject(i);
          JSONObject fields = module.getJSONObject("fields");
    
          String nameImg = null;
          String name = getStringOrNull(fields, "name");
          String url = getStringOrNull(fields, "url");
          String type = getStringOrNull(fields, "type");
          String css = getStringOrNull(fields, "css_snippet");
          String js = getStringOrNull(fields, "js_snippet");
          String iconImg = getStringOrNull(fields, "icon");
  
          // Only the last path segment is kept as the icon name; for example,
          // "media/icons/home.png" becomes "home.png", which SectionAdapter later looks up under
          // tabbar_images.
          String[] split = iconImg != null ? iconImg.split("/") : new String[0];
          if (split.length > 0) 
          {
            String s = split[split.length - 1];
            nameImg = s.substring(0, s.length());
          }
  
          AppModule content = new AppModule();
          content.setIcon(nameImg);
          content.setUrl(url);
          content.setName(name);
          content.setType(type);
          content.setCssSnippet(css);
          content.setJsSnippet(js);    
          loadedModules.put(url, content);
      } 
      catch (Exception e) 
      {
          ErrorReporter.report(e);
      }
    }
    return loadedModules;
  }
  
  /**
   * Any JSON value is turned into text with toString, so a numeric field yields its digits, and a
   * JSON null comes back as the text "null" rather than Java null. Only a missing key or a null
   * object gives null.
   */
  private static String getStringOrNull(JSONObject json, String key) {
    try {
      if (json != null) {
        Object obj = json.get(key);
        if (obj != null) {
          return obj.toString();
        }
      }
    } catch (JSONException e) {
      // missing key yields null
    }
    return null;
  }
}
