/*
 * Runs FeedLoader.fetchFeed off the main thread. It then hands the resulting Feed and the holder's
 * result code to the listener on the UI thread.
 */
package com.cyvotia.app468311.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.feed.loader.FeedHolder;

final class FeedLoadTask extends AsyncTask {

    private FeedLoader owner;
    /**
     * Kept in a field so onPostExecute can read the result code after doInBackground has finished.
     */
    private FeedHolder result;
    private ResultCallback listener;
    private Context context;

    @Override
    protected final Object doInBackground(Object params[]) {
        // Only the first URL is fetched; any further parameters are ignored.
        String urls[] = (String[]) params;
        result = owner.fetchFeed(context, urls[0], listener);
        return result.getFeed();
    }

    @Override
    protected final void onPostExecute(Object loaded) {
        Feed feed = (Feed) loaded;
        // With no listener the loaded feed is dropped.
        if (listener != null) {
            listener.onSuccess(feed, Integer.valueOf(result.getCode()));
        }
    }

    public FeedLoadTask(FeedLoader feedLoader, Context ctx, ResultCallback resultCallback) {
        super();
        owner = feedLoader;
        listener = resultCallback;
        context = ctx;
    }
}
