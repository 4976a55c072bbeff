package com.cyvotia.app468311.util;

import com.cyvotia.app468311.SystemManager;

public final class DensityUtils
{
	/**
	 * Converts number of dp-s to pixels.
	 * 
	 * @param dp
	 * @return pixels
	 */
	public static int dpToPx(int dp)
	{
		int pixels = dp;
		
		// A zero value skips the display metrics lookup.
		if (dp != 0)
		{
			float density = SystemManager.getInstance().getDisplay().getMetrics().density;

			// Truncates: 3 dp at density 1.5 gives 4 px, not 5.
			pixels = (int) (dp * density);
		}
		
		return pixels;
	}
}
