/*
 * Holds the settings parsed from the app's JSON configuration: identity values, a header colour
 * scheme, feature flags, ad and login settings, and the ordered map of navigation modules.
 * ConfigLoader.loadConfig creates one instance per load and fills it through the setters. Most
 * setters are protected, and because the class is final, only code in this package can call them.
 * The social keys, version and user have public setters instead. Callers are expected to read it
 * only through the getters once loading has returned.
 */
package com.cyvotia.app468311.config;

import java.util.Map;

public final class AppConfiguration
{
  private HeaderStyle headerStyle;
  private AppModule firstModule;
  private String displayName;
  private int appId;
  /**
   * Starts empty rather than null, but ConfigLoader always overwrites it with the trimmed build
   * pk, or the load fails before returning.
   */
  private String buildPk = "";
  private String deviceId;
  private String host;
  private String user;

  private String consumerKey;
  private String consumerSecret;
  private String thirdPartyKey;

  /**
   * The true default only survives if this object is filled by something other than ConfigLoader,
   * which always sets false when socialize_enabled is absent or null.
   */
  private boolean socializeEnabled = true;

  private String adType;
  private String adTag;
  private boolean loginEnabled;
  private String loginUrl;
  private boolean allowUntrustedSsl;
  private String splashUrl;
  /**
   * Filled by ConfigLoader.parseModules with a LinkedHashMap of AppModule keyed by module URL, so
   * iteration follows the order of the modules array.
   */
  private Map modules;
  private String versionNo;

  public final HeaderStyle getHeaderStyle()
  {
    return headerStyle;
  }

  protected final void setHeaderStyle( HeaderStyle headerStyle )
  {
    this.headerStyle = headerStyle;
  }

  public final AppModule getFirstModule()
  {
    return firstModule;
  }

  protected final void setFirstModule( AppModule firstModule )
  {
    this.firstModule = firstModule;
  }

  public final String getDisplayName()
  {
    return displayName;
  }

  protected final void setDisplayName( String displayName )
  {
    this.displayName = displayName;
  }

  public final int getAppId()
  {
    return appId;
  }

  protected final void setAppId( int appId )
  {
    this.appId = appId;
  }

  public final String getBuildPk()
  {
    return buildPk;
  }

  protected final void setBuildPk( String buildPk )
  {
    this.buildPk = buildPk;
  }

  public final String getDeviceId()
  {
    return deviceId;
  }

  protected final void setDeviceId( String deviceId )
  {
    this.deviceId = deviceId;
  }


  public final String getHost()
  {
    return host;
  }

  protected final void setHost( String host )
  {
    this.host = host;
  }

  public final String getAdType()
  {
    return adType;
  }

  protected final void setAdType( String adType )
  {
    this.adType = adType;
  }

  public final String getAdTag()
  {
    return adTag;
  }

  protected final void setAdTag( String adTag )
  {
    this.adTag = adTag;
  }

  /**
   * Autoboxes the primitive field, so it never returns null; it is false unless the
   * configuration's login flag was read as true.
   */
  public final Boolean getLoginEnabled()
  {
    return loginEnabled;
  }

  protected final void setLoginEnabled( boolean loginEnabled )
  {
    this.loginEnabled = loginEnabled;
  }

  public final String getLoginUrl()
  {
    return loginUrl;
  }

  protected final void setLoginUrl( String loginUrl )
  {
    this.loginUrl = loginUrl;
  }

  public final Boolean getAllowUntrustedSsl()
  {
    return allowUntrustedSsl;
  }

  protected final void setAllowUntrustedSsl( boolean allowUntrustedSsl )
  {
    this.allowUntrustedSsl = allowUntrustedSsl;
  }

  public final Map getModules()
  {
    return modules;
  }

  protected final void setModules( Map modules )
  {
    this.modules = modules;
  }

  public final String getSplashUrl()
  {
    return splashUrl;
  }

  protected final void setSplashUrl( String splashUrl )
  {
    this.splashUrl = splashUrl;
  }

  public final String getConsumerKey()
  {
    return consumerKey;
  }

  public final void setConsumerKey( String consumerKey )
  {
    this.consumerKey = consumerKey;
  }

  public final String getConsumerSecret()
  {
    return consumerSecret;
  }

  public final void setConsumerSecret( String consumerSecret )
  {
    this.consumerSecret = consumerSecret;
  }

  public final String getThirdPartyKey() {
      return thirdPartyKey;
  }

  public final void setThirdPartyKey( String thirdPartyKey ) {
      this.thirdPartyKey = thirdPartyKey;
  }

  public final boolean isSocializeEnabled()
  {
    return socializeEnabled;
  }

  public final void setSocializeEnabled( boolean socializeEnabled )
  {
    this.socializeEnabled = socializeEnabled;
  }

  public final String getVersionNo()
  {
    return versionNo;
  }

  public final void setVersionNo( String versionNo )
  {
    this.versionNo = versionNo;
  }

  public final String getUser()
  {
    return user;
  }

  public final void setUser( String user )
  {
    this.user = user;
  }
}
