package com.cyvotia.app468311.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View utilities.
 */
public final class ViewUtils
{
	/**
	 * @param view The parent view.
	 * @return The next free child view Id; Integer.MAX_VALUE if the view is not a ViewGroup or no higher Id is free.
	 */
	public static int nextChildId(View view)
	{
		int id = Integer.MAX_VALUE;

		if (view instanceof ViewGroup)
		{
			// Starting at 0 ignores children with negative ids, so the result is at least 1.
			// Example: ids 3 and 7 give 8.
			int max = 0;
			ViewGroup vg = (ViewGroup) view;
			int count = vg.getChildCount();

			for (int i = 0; i < count; i++)
			{
				int childId = vg.getChildAt(i).getId();

				if (childId > max)
				{
					max = childId;
				}
			}

			// Keeps max + 1 from overflowing to a negative id.
			if (max < Integer.MAX_VALUE)
			{
				id = max + 1;
			}
		}

		return id;
	}
}
