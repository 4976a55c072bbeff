/*
 * Holds shared date format patterns: an RFC 2616 HTTP date in English, and display formats for
 * date with time, time alone, and month/day with time in the default locale.
 */
package com.cyvotia.app468311.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Contains commonly used formats for dates.
 * 
 * 
 */
public final class DateFormats
{
	/**
	 * Date format defined in RFC2616.
	 */
	public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	private static DateFormat dayTimeFormat = new SimpleDateFormat("MM/dd h:mm a");  
}
