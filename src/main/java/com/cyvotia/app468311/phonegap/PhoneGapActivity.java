/*
 * Activity whose whole screen is a WebView created in code, titled from an optional intent extra.
 * The WebView built in onCreate is the one onBackPressed navigates and onDestroy releases.
 */
package com.cyvotia.app468311.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the bundled www/index.html in a WebView; links stay inside it, and Back steps back through
 * its history before closing.
 */
public class PhoneGapActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "section" extra is optional.
        String title = getIntent().getStringExtra("section");
        if (title != null) {
            setTitle(title);
        }

        webView = new WebView(this);
        // Turns on JavaScript and DOM storage, which a WebView leaves off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a client set, links load in this WebView instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl("file:///android_asset/www/index.html");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
