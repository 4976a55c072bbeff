package com.cyvotia.app468311.feed.cache;

import com.cyvotia.app468311.callback.ResultCallback;

/** A callback for the feed cache.  Sits between the actual client
 * and the cache, unwrapping the feed references.
 */
final class FeedCacheCallback implements ResultCallback {

    /** the callback.
     */
    private ResultCallback callback;

    /** the cache that registered this.
     */
    private FeedCache cache;

    /** Constructor.
     * @param cacheArg the cache that registered this.
     * @param callbackArg the callback.
     */
    FeedCacheCallback(final FeedCache cacheArg, final ResultCallback callbackArg) {
        this.cache = cacheArg;
        this.callback = callbackArg;
    }

    /** {@inheritDoc}
     */
    @Override
    public final void onSuccess(final Object result, final Integer code) {
        // result must be a non-null CacheFeedRef. The feed passed on may still be null if the ref
        // never loaded one.
        CacheFeedRef ref = (CacheFeedRef)result;
        callback.onSuccess(ref.getFeed(), code);
    }

    /** {@inheritDoc}
     */
    @Override
    public final void onComplete(final Object result, final Integer code) {
        CacheFeedRef ref = (CacheFeedRef)result;
        callback.onComplete(ref.getFeed(), code);
    }

    /** {@inheritDoc}
     * 
     */
    @Override
    public final void onMessage(final String message) {
        // Messages and errors are passed through unchanged.
        callback.onMessage(message);
    }

    /** {@inheritDoc}
     */
    @Override
    public final void onError(final Exception error, final Integer code) {
        callback.onError(error, code);
    }

}
