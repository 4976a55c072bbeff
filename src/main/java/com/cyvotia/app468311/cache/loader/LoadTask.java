/*
 * Runs one LoadRequest as an AsyncTask. The background step calls the value's load, stores the
 * result on the value and calls onComplete on the worker thread. onPostExecute then calls
 * onSuccess with the same Integer on the UI thread. An exception in the background step is
 * reported and replaced by 0x10000100, which still reaches onSuccess if a request and callback
 * were set.
 */
package com.cyvotia.app468311.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app468311.error.ErrorReporter;

public final class LoadTask extends AsyncTask {

    private LoadRequest request;

    @Override
    protected final Object doInBackground(Object[] params) {
        return process((LoadRequest[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (request != null && request.getCallback() != null)
            request.getCallback().onSuccess(request.getValue(), (Integer) result);
    }

    private Integer process(LoadRequest... params) {
        try {
            request = params[0];

            int result = request.getValue().load(request.getContext(), request.getCallback());

            request.getValue().setResult(result);
            if (request.getCallback() != null)
                request.getCallback().onComplete(request.getValue(), result);

            return Integer.valueOf(result);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return Integer.valueOf(0x10000100);
        }
    }
}
