/*
 * Opens a URL with any activity that can view it. It builds an ACTION_VIEW intent and starts it
 * only when the package manager finds a handler.
 */
package com.cyvotia.app468311.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentResolver {

    public static boolean openUrl(Context context, String url) {
        Intent i = IntentResolver.resolveIntent(context, url);
        // Returns false instead of starting an intent that no activity handles, which would throw
        // ActivityNotFoundException.
        if (i != null) {
            context.startActivity(i);
            return true;
        } else {
            return false;
        }
    }

    public static Intent resolveIntent(Context context, String url) {
        Uri uri = Uri.parse(url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        // resolveActivity returns null when no installed activity matches the URI.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        } else {
            return intent;
        }
    }

}
