/*
 * Holds the values handed to the ad view constructor: apid, ad type, refresh interval and a
 * parameter table. The setters and markInitialized change only these fields and do no validation.
 */
package com.cyvotia.app468311.ads.millennial;

import java.util.Hashtable;

/**
 * Parameters of advertisement provider based on Millennial.
 */
public final class MillennialAdParams
{
	
	public String getApid()
	{
		return apid;
	}
	
	public void setApid(String apid)
	{
		this.apid = apid;
	}
	
	public String getAdType()
	{
		return adType;
	}
	
	public void setAdType(String adType)
	{
		this.adType = adType;
	}
	
	public int getRefreshInterval()
	{
		return refreshInterval;
	}
	
	public Hashtable getParams()
	{
		return params;
	}
	
	public void setParams(Hashtable params)
	{
		this.params = params;
	}
	
	public void markInitialized()
	{
		initialized = true;
	}
	
	// -------------------------------- //
	
	private String apid;
	private String adType;
	/**
	 * No setter exists, so getRefreshInterval returns -1 for every instance.
	 */
	private int refreshInterval = -1;
	private Hashtable params;
	
	private boolean initialized = false;
}
