package com.cyvotia.app468311.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app468311.error.ErrorReporter;

/**
 * Utilities for MD5 hashing to hex value.
 */
public final class Md5HexUtils
{
	/**
	 * Gets MD5 hash value for given string.
	 * 
	 * @param str The string to find hash value for.
	 * @return The hex String MD5 hash of str, or an empty string if MD5 is unavailable.
	 */
	public static final String md5Hex(String str)
	{
		String md5 = "";

		try
		{
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			// getBytes uses the default charset. A null str throws NullPointerException, which is
			// not caught.
			algorithm.update(str.getBytes());
			byte[] messageDigest = algorithm.digest();

			StringBuilder hexString = new StringBuilder();

			for (int i = 0; i < messageDigest.length; i++)
			{
				// The mask treats the byte as unsigned: -1 becomes "ff", not "ffffffff".
				String hex = Integer.toHexString(0xFF & messageDigest[i]);

				// Pads single digits, e.g. 0x0a gives "0a", so 16 bytes always give 32 lowercase
				// hex characters.
				if (hex.length() == 1)
				{
					// could use a for loop, but we're only dealing with a
					// single byte
					hexString.append("0");
				}

				hexString.append(hex);
			}

			md5 = hexString.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			ErrorReporter.report(e);
		}

		return md5;
	}
}
