package com.cyvotia.app468311.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Utilities for working with exceptions.
 */
public final class ExceptionUtils
{
	/**
	 * Converts stack trace of an exception to a string.
	 * 
	 * @param t The exception to convert.
	 * @return The exception stack trace as a string.
	 */
	public static final String stackTraceToString(Throwable t)
	{
		// Fallback value only; replaced by the full trace below.
		String stackTrace = t.getMessage();
		Writer sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		
		t.printStackTrace(pw);
		
		// sw is typed as Writer, whose flush declares IOException, so the catch is needed to
		// compile.
		try 
		{
			pw.flush();
			sw.flush();
			stackTrace = sw.toString();
		}
		catch (IOException e) {}
		
		return stackTrace;
	}
}
