package com.cyvotia.app468311.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.cache.ResultMessages;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.StringUtils;

/**
 * Turns load results into Handler messages for the activity. Each bundle carries the keys the
 * feed.handler classes read.
 */
public final class FeedLoadCallback implements ResultCallback {
    private BaseActivity activity;
   
    /**
     * Section
     */
    private String section;
   
    /**
     * Url of feed
     */
    private String url;
   
    /**
     * View id
     */
    private int viewId;
   
    /**
     * Section view id
     */
    private int sectionViewId;
   
    /**
     * What to send to handler upon success
     */
    private int successWhat;
   
    /**
     * What to send to handler upon failure
     */
    private int failWhat;
    
    /**
     * If true, we reset the cache if the operation fails.
     */
    private boolean resetCacheOnError;
   
    /**
     * If true, do not continue to communicate with the client
     */
    private boolean cancelled = false;
   

    /**
     * Success is reported only through onComplete.
     */
    @Override
    public final void onSuccess(final Object entityObject, final Integer result) {
       
    }

    @Override
    public final void onComplete(final Object entityObject, final Integer result) {
        // The feed is read only in the success branch, and only when the section is blank.
        Feed feed = (Feed)entityObject;
       
        // nothing is sent once cancelled
        if (!cancelled) {
            int message = 10006;
            // Only this exact code selects 10008; every other unsuccessful result sends 10006.
            if (result.intValue() == 268439824) {
                message = 10008;
            }
           
            // success bit set and failure bit clear
            if ((result.intValue() & 0x11000000) == 16777216) {
                // 16777217 (0x01000001) masks to 16777216 and counts as success. 268435457
                // (0x10000001) masks to 0x10000000 and does not. 256 masks to 0 and does not
                // either.
                message = successWhat;
            } else {
                TrackerModule.getTracker().warn("Feed load failed with error ["
                        + ResultMessages.getMessage(result.intValue()) + "]");
                
                // check to see whether we should purge
                if (resetCacheOnError) {
                    // Clears the whole cache manager, not just this feed.
                    SystemManager.getInstance().getFeed().getFeedStore().clear();
                }
            }
           
            // FeedLoadedHandler reads "url", "view" and "section_view". FeedErrorHandler reads
            // "result", "view" and "section".
            Bundle parmBundle = new Bundle();
            parmBundle.putString("url", url);
            parmBundle.putString("section", section);
            parmBundle.putInt("view", viewId);
            parmBundle.putInt("section_view", sectionViewId);
            parmBundle.putInt("result", result);
           
            Message msg = new Message();
            msg.setData(parmBundle);
            msg.what = message;
            // The result message goes out before the progress text, so the handler receives them
            // in that order.
            activity.getHandler().sendMessage(msg);
           
            // on success
            if ((result.intValue() & 0x11000000) == 16777216) {
                // send progress message
                Bundle progressParm = new Bundle();
                // Prefers the section name as progress text, and falls back to the feed title only
                // when the section is blank and there is a feed.
                progressParm.putString("text", (!StringUtils.isBlank(section) || feed == null) ? section : feed
                        .getTitle());
                Message progressMsg = new Message();
                progressMsg.setData(progressParm);
                progressMsg.what = 10099;
                activity.getHandler().sendMessage(progressMsg);
            }
        }
    }
   
    /**
     * Constructor
     * 
     * @param newActivity whose handler receives the messages
     * @param newUrl of the feed
     * @param newSection for feed
     * @param newViewId for view
     * @param newSuccessWhat is sent to handler upon success
     * @param newFailWhat is sent to handler upon failure
     * @param purgeOnFailure is whether to purge cache on failure
     */
    public FeedLoadCallback(final BaseActivity newActivity,
            final String newUrl,
            final String newSection,
            final int newViewId,
            final int newSuccessWhat,
            final int newFailWhat,
            final boolean purgeOnFailure) {
        this.activity = newActivity;
        this.section = newSection;
        this.url = newUrl;
        this.viewId = newViewId;
        // Always R.id.slider; no constructor argument sets it.
        this.sectionViewId = R.id.slider;
        this.successWhat = newSuccessWhat;
        this.failWhat = newFailWhat;
        this.resetCacheOnError = purgeOnFailure;
    }

    /**
     * Mark that the client is no longer interested in getting results.
     */
    public final void cancel() {
        // Stops later sends from onComplete and onMessage only. onError still sends its failure
        // message.
        cancelled = true;
    }

    @Override
    public final void onMessage(final String message) {
        // unless cancelled...
        if (!cancelled) {
            // send progress message
            Bundle progressParm = new Bundle();
            progressParm.putString("text", message);
            Message progressMsg = new Message();
            progressMsg.setData(progressParm);
            progressMsg.what = 10099;
            activity.getHandler().sendMessage(progressMsg);
        }
    }

    /**
     * errorCode must be non-null because intValue is called on it. The failWhat message is sent
     * whether or not the callback was cancelled.
     */
    @Override
    public final void onError(final Exception error, final Integer errorCode) {
        // error message
        onMessage("Error");

        ErrorReporter.report(error);
       
        // handle error
        Message m = new Message();
        m.what = failWhat;
       
        // create data
        Bundle b = new Bundle();
        b.putString("text", ResultMessages.getLocalizedMessage(activity, errorCode.intValue()));
        b.putInt("result", errorCode);
        m.setData(b);

        activity.getHandler().sendMessage(m);
    }
}
