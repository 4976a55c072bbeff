package com.cyvotia.app468311.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app468311.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap formatting utilities.
 */
public final class BitmapUtils
{
	/**
	 * Scale bitmap to fit given dimensions. Aspect ratio is saved.
	 *
	 * @param avatar	Bitmap object to be scaled.
	 * @param maxX		Desired width.
	 * @param maxY		Desired height.
	 * @return Scaled avatar.
	 */
	@SuppressWarnings("deprecation")
	public static final Bitmap scaleBitmap(Bitmap avatar, int maxX, int maxY)
	{
		// scaleBitmap: the output size comes only from maxX, maxY and the display density; the
		// bitmap's own size only sets the aspect ratio, so small bitmaps are enlarged as well.
		float density = 1f;
		int originalWidth = avatar.getWidth();
		int originalHeight = avatar.getHeight();
		
		if (SystemManager.getInstance().getDisplay().getMetrics() != null)
		{
			density = SystemManager.getInstance().getDisplay().getMetrics().density;
			
			// Scaled to the display density first, so the aspect ratio below uses the bitmap's
			// displayed size.
			originalWidth = avatar.getScaledWidth(SystemManager.getInstance().getDisplay().getMetrics());
			originalHeight = avatar.getScaledHeight(SystemManager.getInstance().getDisplay().getMetrics());
		}
		
		// Example: at density 2, maxX 100 and maxY 100 give 200x200. A 400x200 bitmap (aspect 2)
		// becomes 200x100, a 200x400 one (aspect 0.5) becomes 100x200, and a square one stays
		// 200x200.
		int logicalMinX = (int) Math.ceil(maxX * density);
		int logicalMinY = (int) Math.ceil(maxY * density);
		
		float aspect = (float) originalWidth / (float) originalHeight;
		
		if (originalWidth > originalHeight)
		{
			logicalMinY = (int) (logicalMinY / aspect);
		}
		else if (originalHeight > originalWidth)
		{
			logicalMinX = (int) (logicalMinX * aspect);
		}
		
		return Bitmap.createScaledBitmap(avatar, logicalMinX, logicalMinY, true);
	}

	/**
	 * Creates a bitmap from given file.
	 *
	 * @param f File object to be decoded.
	 * @return Decoded bitmap, or null if the file does not exist.
	 * @throws IOException
	 */
	public static final Bitmap decodeFile(File f) throws IOException
	{
		InputStream is = null;
		Bitmap b = null;
		
		// A missing file or undecodable data yields null. The stream is closed either way, and a
		// failing close propagates as IOException.
		try {
			if (f.exists())
			{
				is = new FileInputStream(f);
				b = BitmapFactory.decodeStream(is);
			}
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
		}
		
		return b;
	}
}
