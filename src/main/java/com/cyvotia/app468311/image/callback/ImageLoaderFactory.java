package com.cyvotia.app468311.image.callback;

import android.content.Context;

import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.error.ErrorReporter;

/**
 * Acts as the callbackHandler once the network transfer is completed.
 */
public final class ImageLoaderFactory implements ResultCallback {
    /**
     * Context instance
     */
    private Context context;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(Object result, Integer responseCode) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onComplete(Object result, Integer responseCode) {
        // Only a BaseActivity context gets message 10004 on its handler. Completion is ignored for
        // any other context.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getHandler().sendEmptyMessage(10004);
        }
    }

    /**
     * Create a new instance using the provided context instance.
     *
     * @param context context, notified when it is a <em>BaseActivity</em>
     */
    public ImageLoaderFactory(Context context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onMessage(String info) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(Exception e, Integer responseCode) {
        ErrorReporter.report(e);
    }
}
