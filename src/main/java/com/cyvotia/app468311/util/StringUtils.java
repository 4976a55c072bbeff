package com.cyvotia.app468311.util;

/**
 * String utilities.
 */
public final class StringUtils
{
	/**
	 * @param str String to check.
	 * @return True if the given string is null or has a length of 0 after trimming it.
	 */
	public static final boolean isBlank(String str)
	{
		// Whitespace-only strings count as blank.
		if (str == null || str.trim().length() == 0)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * @param str String to check.
	 * @return True if the given string is null, or is blank, or simply "null" (case insensitive).
	 */
	public static final boolean isBlankOrNull(String str)
	{
		if (isBlank(str))
		{
			return true;
		}
		else
		{
			// Trimmed and case-insensitive, so " NULL " also counts as null.
			return str.trim().equalsIgnoreCase("null");
		}
	}	
}
