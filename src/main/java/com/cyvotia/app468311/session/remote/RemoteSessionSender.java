/*
 * Reports a session to a remote analytics endpoint with one HTTP GET. prepareUrl reads the app
 * configuration. It then either builds the request URL from the host, path, device id, app id,
 * build key and an MD5 key, or marks the sender invalid. send issues the request. prepareUrl must
 * run first, because send reads the url field that it sets.
 */
package com.cyvotia.app468311.session.remote;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.config.AppConfiguration;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.session.SessionSender;
import com.cyvotia.app468311.util.Md5HexUtils;
import com.cyvotia.app468311.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class RemoteSessionSender implements SessionSender {

    private String url;
    /**
     * Becomes false when sessions are disabled or no host is set; send then reports success
     * without making any request.
     */
    private boolean valid = true;

    public final void prepareUrl() {
        AppConfiguration appConfig
                = SystemManager
                .getInstance()
                .getConfig()
                .getConfig();

        if (
                !SystemManager
                        .getInstance()
                        .getConfig()
                        .getSettings()
                        .getBoolean("session.enabled")
                        || StringUtils.isBlankOrNull(appConfig.getHost())
                ) {
            valid = false;
            return;
        }

        String udid = appConfig.getDeviceId();
        int appId = appConfig.getAppId();
        String appBuildPk = appConfig.getBuildPk();
        // The key is the upper-case MD5 hex of a fixed prefix, the device id and the app id,
        // joined as text.
        String secretHash = Md5HexUtils.md5Hex("SESSION_SALT_PLACEHOLDER" + udid + appId).toUpperCase();

        // With the default path, device id abc, app 7 and build b1, the result is the host, then
        // "/analytics/log_application_download?udid=abc&app=7&build=b1&k=", then the key. The
        // values are not URL-encoded.
        url = appConfig.getHost()
                + SystemManager.getInstance().getConfig()
                .getSettings()
                .getStringOrDefault(
                        "session.url.root",
                        "/analytics/log_application_download"
                ) + "?udid=" + udid
                + "&app=" + appId
                + "&build=" + appBuildPk
                + "&k=" + secretHash;
    }

    @Override
    public final boolean send() throws IOException {
        if (!valid) {
            return true;
        }
        DefaultHttpClient httpClient = null;

        Integer statusCode;
        try {
            httpClient = new DefaultHttpClient();

            // log without the query string, which carries the device id and the signed key
            TrackerModule.getTracker().info("Calling session api [" + url.substring(0, url.indexOf('?')) + "]");

            HttpGet request = new HttpGet(url);
            HttpResponse response = httpClient.execute(request);

            statusCode = response.getStatusLine().getStatusCode();

            // Only status 200 counts as sent; any other code falls through and returns false.
            if (statusCode == 200) {
                return true;
            }

            TrackerModule.getTracker().warn("Session api responded with [" + statusCode + "].  Session will be queued");
        } finally {
            // Runs on every path, including when execute throws, so the client's connections are
            // shut down before an IOException propagates.
            httpClient.getConnectionManager().shutdown();
        }

        return false;
    }


}
