/*
 * Shows one album image full screen. It reads the image URL, feed URL and caption from the
 * launching intent's extras, wraps the album layout in the view built by SocializeActionBar, and
 * gives the flipper, image view and caption view to an ImageFlipperLoader. It then asks the image
 * cache to load the URL with a MessageSenderListener bound to this activity. Messages with code
 * 10002 are passed to the loader. The loader class's drawable is recycled when the activity is
 * destroyed.
 */
package com.cyvotia.app468311.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.album.callback.MessageSenderListener;
import com.cyvotia.app468311.album.loader.ImageFlipperLoader;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.l.SocializeActionBar;

public class AlbumImageActivity extends BaseActivity {
	private ImageFlipperLoader albumDisplay;
	private MessageSenderListener imageCallback;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// getExtras() must be non-null, so the activity has to be started with extras that include
		// "url", "feed_url" and "caption".
		String imageUrl = getIntent().getExtras().getString("url");
		String feedUrl = getIntent().getExtras().getString("feed_url");
		String caption = getIntent().getExtras().getString("caption");

		SocializeActionBar ab = new SocializeActionBar();
		// The album layout is wrapped in the returned container, so the findViewById calls below
		// only work after setContentView has installed it.
		View container = ab.createActionBar(AlbumImageActivity.this,
				R.layout.album_image_view, feedUrl, imageUrl, caption);
		setContentView(container);

		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView) findViewById(R.id.album_image);
		TextView textView = (TextView) findViewById(R.id.album_caption);

		// Child 0 of the flipper is displayed before the image load begins.
		flipper.setDisplayedChild(0);
		if (albumDisplay != null) {
			TrackerModule.getTracker().debug("Disposing image");
			ImageFlipperLoader.recycleDrawable();
		}
		// The loader must exist before the cache load starts, because handleMessage calls it once
		// the load message arrives.
		albumDisplay = new ImageFlipperLoader(flipper, imageView, textView, imageUrl, caption);

		imageCallback = new MessageSenderListener(this);
		SystemManager.getInstance().getImage().getImageCache().load(imageUrl,
				imageCallback);
	}

	@Override
	protected final void handleMessage(Message msg) {
		// Any other message code is ignored here.
		if (msg.what == 10002) {
			albumDisplay.handle(this, msg);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (albumDisplay != null) {
			TrackerModule.getTracker().debug("Disposing image");
			// recycleDrawable is static, so it is called through the class and not through
			// albumDisplay.
			ImageFlipperLoader.recycleDrawable();
		}
		super.onDestroy();
	}
}
