/*
 * Bitmap drawable that keeps its own reference to the bitmap, so it can skip drawing and report
 * when that bitmap is null or recycled.
 */
package com.cyvotia.app468311.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable
{
  private Bitmap bitmap;

  public SafeBitmapDrawable(Resources resources, Bitmap bitmap)
  {
    super(resources, bitmap);
    this.bitmap = bitmap;
  }

  // Skips drawing once the bitmap is gone or recycled
  public void draw(Canvas canvas)
  {
    if ((bitmap != null) && (!bitmap.isRecycled()))
      super.draw(canvas);
  }

  public final boolean isBitmapRecycled() {
    // Null counts as recycled, matching the draw guard.
    return (bitmap == null) || (bitmap.isRecycled());
  }
}
