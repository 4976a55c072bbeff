package com.cyvotia.app468311.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app468311.fetch.BaseResult;

/**
 * Holds the results of an image request
 */
public final class ImageResult extends BaseResult {
    /**
     * Bitmap instance
     */
    private Bitmap bitmap;

    /**
     * Returns the bitmap that has been read or null if none could be read.
     *
     * @return the bitmap that has been read or null if none could be read
     */
    public final Bitmap getBitmap() {
        // This stays null until BitmapFetcher decodes successfully. ImageCacheRef.fetch relies on
        // that null check.
        return bitmap;
    }

    /**
     * Sets the bitmap instance.
     *
     * @param bitmap the Bitmap instance.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
