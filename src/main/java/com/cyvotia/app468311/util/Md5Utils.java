package com.cyvotia.app468311.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app468311.error.ErrorReporter;

/**
 * Utilities for MD5 hashing.
 */
public final class Md5Utils
{
	private static MessageDigest digest = null;
	
	static
	{
		try
		{
			// A failure is only reported here; md5 retries the lookup on each call.
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * @param s String to be MD5 hashed.
	 * @return The MD5 hash of the string parameter, if digest object is successfully initialised; the original string otherwise. 
	 */
	public static synchronized String md5(String s)
	{
		String hashtext = s;
		try
		{
			if (digest == null)
			{
				digest = MessageDigest.getInstance("MD5");
			}
			
			// getBytes uses the platform default charset, so non-ASCII input hashes in that
			// encoding.
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();

			BigInteger number = new BigInteger(1, messageDigest);
			// BigInteger drops leading zero digits: a digest starting with byte 0x0f gives 31
			// characters before padding.
			hashtext = number.toString(16);
			// Zero pad to the full 32 chars.
			while (hashtext.length() < 32)
			{
				hashtext = "0" + hashtext;
			}
		}
		catch (NoSuchAlgorithmException e)
		{
			ErrorReporter.report(e);
		}

		return hashtext;
	}
}
