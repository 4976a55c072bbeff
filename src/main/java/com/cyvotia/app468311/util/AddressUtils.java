/*
 * Builds a one-line address string from an Address: feature name, each address line, locality,
 * admin area, then country, each followed by a space. Parts that are null, blank or the text
 * "null" are skipped.
 */
package com.cyvotia.app468311.util;

import android.location.Address;

/**
 * Utilities for Address objects.
 */
public final class AddressUtils
{
	/**
	 * @param addr Address object to format.
	 * @return Formatted address string.
	 */
	public static final String formatAddress(Address addr)
	{
		StringBuilder formattedAddr = new StringBuilder();
		
		if (!StringUtils.isBlankOrNull(addr.getFeatureName()))
		{
			formattedAddr.append(addr.getFeatureName());
			formattedAddr.append(" ");			
		}
		
		// The bound is inclusive; when getMaxAddressLineIndex returns -1, no address lines are
		// read.
		for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++)
		{
			if (!StringUtils.isBlankOrNull(addr.getAddressLine(i)))
			{
				formattedAddr.append(addr.getAddressLine(i));
				formattedAddr.append(" ");
			}
		}
		
		if (!StringUtils.isBlankOrNull(addr.getLocality()))
		{
			formattedAddr.append(addr.getLocality());
			formattedAddr.append(" ");
		}
		
		if (!StringUtils.isBlankOrNull(addr.getAdminArea()))
		{
			formattedAddr.append(addr.getAdminArea());
			formattedAddr.append(" ");
		}
		
		if (!StringUtils.isBlankOrNull(addr.getCountryName()))
		{
			formattedAddr.append(addr.getCountryName());
			formattedAddr.append(" ");
		}
		
		// trim drops the trailing space left by the last part; with no parts the result is empty.
		return formattedAddr.toString().trim();
	}
}
