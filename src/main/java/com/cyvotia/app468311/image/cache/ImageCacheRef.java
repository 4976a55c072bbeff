package com.cyvotia.app468311.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.cache.remote.RemoteCachePersistable;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.image.decode.ImageResult;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.ui.SafeBitmapDrawable;
import com.cyvotia.app468311.util.BitmapUtils;
import com.cyvotia.app468311.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Cached image reference that keeps a thumbnail in memory and persists the image and its thumbnail on disk.
 */
public final class ImageCacheRef extends RemoteCachePersistable {
    /**
     * Thumbnail bitmap instance
     */
    private Bitmap bitmap;
    /**
     * Drawable
     */
    private SafeBitmapDrawable drawable;
    /**
     * Size
     */
    private Size size;
    /**
     * Thumbnail width
     */
    private int thumbWidth = 100;
    /**
     * Thumbnail height
     */
    private int thumbHeight = 100;

    /**
     * Instance
     */
    private ImageCacheStore provider;

    /**
     * Read contents from disk, and construct new bitmap instance
     *
     * @param context context instance
     * @return new drawable instance or null if no data is loaded from disk.
     */
    public final SafeBitmapDrawable loadDrawable(Context context) {
        // Each call decodes the full image from disk and wraps it in a new drawable, and nothing
        // is cached here.
        Bitmap bitmap = loadBitmapFromDisk(context);
        return bitmap != null ? new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), bitmap) : null;
    }

    /**
     * Returns a drawable for the cached thumbnail.
     *
     * @return drawable for the cached thumbnail or null if there is none.
     */
    public final SafeBitmapDrawable getCachedDrawable() {
        // The drawable is built lazily from the in-memory thumbnail. refresh clears it, so the
        // next call wraps the new thumbnail.
        if (drawable == null && bitmap != null) {
            drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Load the bitmap from the caching store
     *
     * @param context context
     * @return new bitmap instance
     */
    private final Bitmap loadBitmapFromDisk(Context context) {
        Bitmap bm = null;

        File f = getFile(context);

        // A missing file, an IOException or running out of memory all return null. The size is
        // updated only when a bitmap was decoded.
        if (f.exists()) {
            try {
                TrackerModule.getTracker().debug("Loading image from disk");
                bm = BitmapUtils.decodeFile(f);

                updateSize(bm);
            } catch (IOException io) {
                ErrorReporter.report(io);
            } catch (OutOfMemoryError oom) {
                ErrorReporter.report(oom);
            }
        }
        return bm;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized boolean writeToFile(Context context) throws IOException {
        // Only the thumbnail is written here. The full image is written by saveBitmap during
        // fetch.
        return writeThumbnail(context);
    }

    /**
     * Returns the thumbnail file
     *
     * @param context context
     * @return the thumbnail file
     */
    private File thumbnailFile(final Context context) {
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }

    /**
     * Write out the thumbnail to disk, do not allow changes to overwrite it though
     *
     * @param context context
     * @return true if a thumbnail is present and false otherwise
     * @throws IOException  if errors occur
     */
    private boolean writeThumbnail(Context context) throws IOException {
        if (bitmap != null) {
            File f = thumbnailFile(context);

            // An existing thumbnail file is never overwritten, yet the method still returns true.
            if (!f.exists()) {
                OutputStream os = null;

                try {
                    if (bitmap != null) {
                        os = new FileOutputStream(f);
                        // PNG is lossless, so the quality value 90 is ignored.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                    } else {
                        TrackerModule.getTracker().error("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Write the bitmap to disk if it doesn't exist
     *
     * @param context context
     * @param bitmap  the bitmap instance
     * @return true if the file exists or was written and false otherwise
     * @throws IOException  if errors occur
     */
    private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File f = getFile(context);

        // An existing image file is kept as is and counts as saved.
        if (!f.exists()) {
            if (bitmap != null) {
                OutputStream os = null;

                try {
                    os = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);

                } finally {
                    if (os != null) {
                        os.close();
                    }
                }

                return true;
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isLoaded() {
        // A recycled thumbnail counts as absent.
        return bitmap != null && !bitmap.isRecycled();
    }

    /** {@inheritDoc} */
    @Override
    public final synchronized boolean refresh(Context context, boolean cacheInvalidation) {
        // The thumbnail and its drawable are dropped before super.refresh, so a reload cannot
        // reuse the old bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        drawable = null;

        // Deleting the thumbnail file makes the next readLocal scale a new thumbnail from the full
        // image instead of decoding the old file.
        if (cacheInvalidation) {
            File thumb = thumbnailFile(context);
            if (thumb.exists()) {
                thumb.delete();
            }
        }

        return super.refresh(context, cacheInvalidation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int readLocal(Context context) {
        // The status stays 0x01000011 whenever a thumbnail ends up in memory. This includes the
        // case where a thumbnail file exists but the full image file is missing.
        int status = 0x01000011;

        File thumbFile = thumbnailFile(context);

        try {
            // The full image is decoded even when a thumbnail file exists, so the size gets
            // updated. It is recycled on every path below, leaving only the thumbnail in memory.
            final Bitmap bm = loadBitmapFromDisk(context);

            try {
                if (thumbFile.exists()) {
                    bitmap = BitmapUtils.decodeFile(thumbFile);
                } else if (bm == null) {
                    status = 0x10000001;
                } else {
                    bitmap = BitmapUtils.scaleBitmap(bm, thumbWidth, thumbHeight);
                    writeThumbnail(context);
                }
            } finally {
                if (bm != null) {
                    bm.recycle();
                }
            }
        } catch (IOException io) {
            status = 0x10000011;
            ErrorReporter.report(io);
        } catch (OutOfMemoryError oom) {
            status = 0x10000010;
            ErrorReporter.report(oom);
        }

        return status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int fetch(Context context, ResultCallback callback) {
        int result;

        // ImageCacheStore.put or ImageCacheFactory.lookup must set the provider first. Without a
        // decoder the code is 0x10000101.
        if (provider.getDecoder() != null) {
            TrackerModule.getTracker().debug("Loading image from provider");
            ImageResult br = (ImageResult) provider.getDecoder().
                    load(this, callback);

            result = br.getCode();

            // A bitmap is present only after a successful decode. Otherwise the code from load is
            // returned unchanged.
            if (br.getBitmap() != null) {
                Bitmap bm = null;

                try {
                    bm = br.getBitmap();

                    if (bm != null) {
                        updateSize(bm);

                        try {
                            // Only an IOException from either write changes the code, replacing it
                            // with 0x10000011.
                            saveBitmap(context, bm);

                            bitmap = BitmapUtils.scaleBitmap(bm, thumbWidth, thumbHeight);
                            writeThumbnail(context);
                        } catch (IOException io) {
                            result = 0x10000011;
                            ErrorReporter.report(io);
                        }
                    }
                } finally {
                    // The full image is recycled once it is saved and scaled, so only the
                    // thumbnail stays in memory.
                    if (bm != null) {
                        bm.recycle();
                    }
                }
            }
        } else {
            result = 0x10000101;
        }
        return result;
    }

    /**
     * Sets the image store provider for use when retrieving images
     *
     * @param provider the store provider
     */
    protected final void setProvider(ImageCacheStore provider) {
        this.provider = provider;
    }

    /**
     * Sets the thumbnail width
     *
     * @param thumbWidth thumbnail width
     */
    public final void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    /**
     * Sets the thumbnail height
     *
     * @param thumbHeight thumbnail height
     */
    public final void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    /**
     * Return the size
     *
     * @return size
     */
    public final Size getSize() {
        // This never returns null. Before any decode, the size holds whatever a new Size starts
        // with.
        if (size == null) {
            size = new Size();
        }

        return size;
    }

    /**
     * Update the size based on the bitmap instance passed in.
     *
     * @param bm bitmap instance
     */
    private final void updateSize(final Bitmap bm) {
        // A null bitmap leaves the size unchanged.
        if (bm != null) {
            if (size == null) {
                size = new Size();
            }

            size.width = bm.getWidth();
            size.height = bm.getHeight();
        }
    }
}
