package com.cyvotia.app468311.feedstore;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.feed.FeedLoader;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.feed.loader.FeedHolder;
import com.cyvotia.app468311.util.HttpStatus;

/**
 * Task used by FeedRepository to load a feed asynchronously.
 *
 */
final class FeedLoadTask extends AsyncTask <String, Void, Integer> {

    private FeedRepository repository;
    private Context context;
    /**
     * Package-visible so LoadListener can forward messages and record errors.
     */
    ResultCallback listener;
    Exception error;
    private Feed feed;

    FeedLoadTask(FeedRepository repository, Context context, ResultCallback listener) {
        this.repository = repository;
        this.listener = listener;
        this.context = context;
    }


    @Override
    protected final Integer doInBackground(String... params) {
        return loadFeed(params);
    }


    @Override
    protected final void onPostExecute(Integer code) {
        // 16777216 is the success code, 268435457 the "not found" failure
        if ((code & 0x11000000) == 16777216) {
            if (listener != null) {
                if (feed != null) {
                    listener.onSuccess(feed, 16777216);
                } else {
                    // A success code with no feed still goes to onSuccess, but carries the
                    // not-found code.
                    listener.onSuccess(null, 268435457);
                }
            }
        } else if (error != null) {
            if (listener != null) {
                listener.onError(error, code);
            }
        }
    }


    /**
     * Retrieves the URL represented by the first argument. Passes a LoadListener
     * to FeedLoader for feed loading.
     * @param params The feed URL.
     * @return The result code.
     */
    private Integer loadFeed(String... params) {

        FeedHolder feedHolder = null;
        // "not found" failure
        int resultCode = 268435457;

        try {
            feed = FeedRepository.loadFeed(params[0], false);

            // if the feed isn't stored locally, fetch it from remote
            if (feed == null) {
                
                if (HttpStatus.isConnected(context)) {
                    ResultCallback feedListener = null;
                    if (listener != null) {
                        // Built only when someone is listening, since it forwards to listener.
                        feedListener = new LoadListener(this);
                    }

                    // Get the feed
                    feedHolder = FeedLoader.getInstance().fetchFeed(context, params[0], feedListener);
                    if (feedHolder != null) {
                        // The fetch result code replaces the not-found default.
                        resultCode = feedHolder.getCode();
                    }
                } else {
                    // No connection
                    resultCode = 268439824;
                }
            } else {
                resultCode = 16777216;
            }

            // Report the completed feed (if any)
            if (listener != null) {
                if (feed != null) {
                    // onComplete runs on the background thread, before onPostExecute.
                    listener.onComplete(feed, 16777216);
                } else if (feedHolder != null) {
                    // Stored in the field so onPostExecute can deliver it.
                    feed = feedHolder.getFeed();
                    if (feed != null) {
                        listener.onComplete(feed, 16777216);
                    } else if (error == null) {
                        listener.onComplete(null, feedHolder.getCode());
                    }
                } else {
                    listener.onComplete(null, resultCode);
                }
            }
        } catch (Exception ex) {
            // Any exception ends the load; resultCode keeps whatever value it had reached.
            error = ex;
        }
        return resultCode;
    }


}
