/*
 * Routes Android Message objects to handlers chosen by the message's what code. init builds two
 * shared adapters, one for the feed list and one for thumbnails. Each adapter is registered with
 * both a loaded handler, tied to its view id, and a refresh handler; error, toast and no-internet
 * messages get handlers of their own.
 */
package com.cyvotia.app468311.module;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.album.ThumbnailFeedAdapter;
import com.cyvotia.app468311.album.callback.ContextMessageListener;
import com.cyvotia.app468311.feed.FeedEntryAdapter;
import com.cyvotia.app468311.feed.handler.FeedErrorHandler;
import com.cyvotia.app468311.feed.handler.FeedLoadedHandler;
import com.cyvotia.app468311.feed.handler.FeedRefreshHandler;
import com.cyvotia.app468311.feed.handler.NoInternetHandler;
import com.cyvotia.app468311.feed.handler.ToastHandler;
import com.cyvotia.app468311.image.callback.ImageLoaderFactory;
import com.cyvotia.app468311.j.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

public final class MessageModule extends Module {
    private Map handlers;

    @Override
    protected final boolean init(Context context) {
        handlers = new TreeMap();

        ImageLoaderFactory loaderFactory = new ImageLoaderFactory(context);
        ContextMessageListener listener = new ContextMessageListener(context);
        FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, loaderFactory);
        ThumbnailFeedAdapter thumbnailAdapter = new ThumbnailFeedAdapter(context, listener);

        // Codes 10001 and 10004 share feedAdapter, and 10003 and 10005 share thumbnailAdapter, so
        // a refresh updates the same adapter the load filled; no handler is registered for 10002.
        handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
        handlers.put(10003, new FeedLoadedHandler(thumbnailAdapter, R.id.albumview));

        handlers.put(10004, new FeedRefreshHandler(feedAdapter));
        handlers.put(10005, new FeedRefreshHandler(thumbnailAdapter));

        handlers.put(10006, new FeedErrorHandler());

        handlers.put(10007,  new ToastHandler());
        handlers.put(10008, new NoInternetHandler());

        return true;
    }

    public boolean handle(BaseActivity activity, Message message) {
        if (handlers != null) {
            MessageHandler handler = (MessageHandler) handlers.get(message.what);

            if (handler != null) {
                handler.handle(activity, message);

                return true;
            }
        }

        // Returns false when init has not run or the code is unmapped, for example what = 10002;
        // what = 10006 instead goes to FeedErrorHandler and returns true.
        return false;
    }
}
