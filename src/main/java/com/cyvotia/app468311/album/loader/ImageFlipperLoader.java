/*
 * Message handler that fills a ViewFlipper page with a cached image once loading has finished. It
 * looks the image URL up in the image cache and loads the drawable into a static field shared by
 * all instances. It then shows child 1 with the image and caption, or child 2 when no usable
 * drawable exists. recycleDrawable frees the bitmap behind that shared drawable, so it must not
 * run while a view still shows it.
 */
package com.cyvotia.app468311.album.loader;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.j.MessageHandler;
import com.cyvotia.app468311.image.cache.ImageCacheRef;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.ui.SafeBitmapDrawable;

public final class ImageFlipperLoader implements MessageHandler
{
	/**
	 * Static, so each successful lookup replaces the drawable from an earlier call, and
	 * recycleDrawable frees whichever one was loaded last.
	 */
	private static SafeBitmapDrawable sharedDrawable;
	
	public ImageFlipperLoader(
		ViewFlipper viewFlipper, ImageView imageView, TextView textView, String url, String captionText)
	{
		this.flipper = viewFlipper;
		this.imageView = imageView;
		this.caption = textView;
        this.imageUrl = url;
        this.captionText = captionText;
	}
	
	@Override
	public void handle(BaseActivity activity, Message message)
	{
		// Starts at the error page, child 2, and switches to child 1 only after the image has been
		// set.
		int viewToDisplay = 2;

        TrackerModule.getTracker().info("Image [" + imageUrl + "] loaded");
        ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImage().getImageCache().get(imageUrl);
		if (ref != null)
		{
            sharedDrawable = ref.loadDrawable(activity);
		}

        // A missing cache entry shows the error view, not the previous shared drawable.
        if (ref == null || sharedDrawable == null || sharedDrawable.isBitmapRecycled())
        {
            TrackerModule.getTracker().warn("No valid reference for image [" + imageUrl + "]");
        }
        else
        {
			// set image drawable
            imageView.setImageDrawable(sharedDrawable);

			if (caption != null)
			{
                caption.setText(captionText);
			}
			
			viewToDisplay = 1;
		}
		
		// Child indexes start at 0; this handler selects only 1 or 2.
		flipper.setDisplayedChild(viewToDisplay);
	}
	
	public static void recycleDrawable()
	{
		if (sharedDrawable != null)
		{
            // The field keeps pointing at the recycled drawable, and handle checks
            // isBitmapRecycled before it shows any drawable.
            sharedDrawable.getBitmap().recycle();
			System.gc();
		}
	}
	
	// -------------------------------- //
	
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView caption;

    private String imageUrl;
    private String captionText;
}
