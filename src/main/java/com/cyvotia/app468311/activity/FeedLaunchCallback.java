/*
 * Waits on a result callback and, on success, replaces the launching activity with the prepared
 * intent. Errors are only reported, and the completion and message callbacks do nothing.
 */
package com.cyvotia.app468311.activity;

import android.content.Intent;

import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.callback.ResultCallback;

final class FeedLaunchCallback implements ResultCallback {
    private FeedLaunchActivity activity;
    private Intent intent;

    FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onComplete(Object result, Integer responseCode) {
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onError(Exception exception, Integer responseCode) {
        ErrorReporter.report(exception);
    }

    @Override
    public final void onSuccess(Object result, Integer responseCode) {
        activity.startActivity(intent);
        activity.finish();
        // Zero for both animations suppresses the transition, so the switch looks immediate.
        activity.overridePendingTransition(0, 0);
    }
}
