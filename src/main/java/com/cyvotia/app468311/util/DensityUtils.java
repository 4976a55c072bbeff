package com.cyvotia.app468311.util;

import com.cyvotia.app468311.SystemManager;

public final class DensityUtils
{
	/**
	 * Converts number of dpi-s to pixels.
	 * 
	 * @param dpi
	 * @return pixels
	 */
	public static int dpToPx(int dpi)
	{
		int pixels = dpi;
		
		// A zero value skips the display metrics lookup.
		if (dpi != 0)
		{
			float density = SystemManager.getInstance().getDisplay().getMetrics().density;

			// Truncates: 3 dp at density 1.5 gives 4 px, not 5.
			pixels = (int) (dpi * density);
		}
		
		return pixels;
	}
}
