/*
 * Reads an input stream line by line, decoding with a given charset (UTF-8 by default), into one
 * string or an array of lines. Each line read gets "\n" appended, so "\r\n" endings become "\n"
 * and a final unterminated line gains one.
 */
package com.cyvotia.app468311.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils
{
	public static final String readText(InputStream in) throws IOException
	{
		return readTextInCharset(in, "UTF-8");
	}

	public static final String readTextInCharset(InputStream in, String charSet) throws IOException
	{
		String text = "";

		// A null stream yields an empty string, not null.
		if (in != null)
		{
			StringBuilder s = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(in, charSet));

			String line = "";

			while ((line = br.readLine()) != null)
			{
				s.append(line).append("\n");
			}

			text = s.toString();
		}

		return text;
	}
	public static final String[] readLines(InputStream in, String charSet) throws IOException
	{
		String[] retval = null;

		// Unlike readTextInCharset, a null stream returns null here rather than an empty value.
		if (in != null)
		{
			List<String> lines = new LinkedList<String>();
			BufferedReader br = new BufferedReader(new InputStreamReader(in, charSet));

			String line = "";

			while ((line = br.readLine()) != null)
			{
				lines.add(line + "\n");
			}

			retval = lines.toArray(new String[lines.size()]);
		}

		return retval;
	}
}
