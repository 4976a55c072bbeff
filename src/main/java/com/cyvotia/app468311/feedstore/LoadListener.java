package com.cyvotia.app468311.feedstore;

import com.cyvotia.app468311.callback.ResultCallback;

/**
 * A listener passed to FeedLoader by FeedLoadTask to handle the
 * response from the loader.
 *
 */
final class LoadListener implements ResultCallback {

    // The parent FeedLoadTask.
    private FeedLoadTask parent;

    LoadListener(FeedLoadTask parent) {
        this.parent = parent;
    }


    @Override
    public final void onComplete(Object result, Integer code) {
        // do nothing
    }

    @Override
    public final void onMessage(String message) {
        // Progress messages pass straight through to the caller's listener.
        parent.listener.onMessage(message);
    }

    @Override
    public final void onSuccess(Object result, Integer code) {
        // ignore
    }

    @Override
    public final void onError(Exception e, Integer code) {
        // Stored on the task so onPostExecute can pass it to onError; completion and success come
        // from FeedLoadTask itself.
        parent.error = e;
    }
}
