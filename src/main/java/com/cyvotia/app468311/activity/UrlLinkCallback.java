/*
 * Tries to open a url through IntentResolver from the web view activity and, when openUrl returns
 * false, shows an error dialog with the link error text instead.
 */
package com.cyvotia.app468311.activity;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.web.IntentResolver;
import com.cyvotia.app468311.web.UrlHandler;
import com.cyvotia.app468311.util.ErrorDialog;

final class UrlLinkCallback implements UrlHandler {
    private WebViewActivity activity;

    UrlLinkCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleUrl(String url) {
        if (!IntentResolver.openUrl(this.activity, url)) {
            ErrorDialog.showError(this.activity, this.activity.getString(R.string.url_link_error_message));
        }
    }
}
