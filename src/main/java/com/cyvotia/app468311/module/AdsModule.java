/*
 * Chooses an ad provider by the ad type named in the app configuration and hands view creation and
 * listener binding to it. init registers the four providers by key and decides once whether ads
 * are enabled, so it relies on the config module having been created earlier.
 */
package com.cyvotia.app468311.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.ads.AdCallback;
import com.cyvotia.app468311.ads.AdProvider;
import com.cyvotia.app468311.ads.adupon.AdUponAdProvider;
import com.cyvotia.app468311.ads.custom.CustomTagAdProvider;
import com.cyvotia.app468311.ads.banner.ImageBannerAdProvider;
import com.cyvotia.app468311.ads.millennial.MillennialAdProvider;
import com.cyvotia.app468311.util.HttpStatus;
import com.cyvotia.app468311.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends Module {
    private final Map providers = new TreeMap();
    private boolean enabled = true;

    protected final boolean init(Context context) {
        providers.put("debug", new ImageBannerAdProvider());
        providers.put("millennial", new MillennialAdProvider());
        providers.put("adupon", new AdUponAdProvider());
        providers.put("custom", new CustomTagAdProvider());

        // Evaluated only at init, so the result does not follow later connectivity changes. All
        // three conditions must hold; for example, a blank ad type disables ads whatever
        // ads.enabled says.
        enabled = SystemManager.getInstance().getConfig().getSettings().getBoolean("ads.enabled") &&
                        !StringUtils.isBlank(SystemManager.getInstance().getConfig().getConfig().getAdType()) &&
                        HttpStatus.isConnected(context);

        return true;
    }

    private AdProvider getProvider(String type) {
        return (AdProvider) providers.get(type);
    }

    public final void bindListener(View adView, AdCallback callback) {
        AdProvider provider = getProvider(SystemManager.getInstance().getConfig().getConfig().getAdType());

        // An ad type with no registered provider makes this a no-op.
        if (provider != null)
            provider.bindListener(adView, callback);
    }

    public final View createView(Activity context, View parent) {
        AdProvider provider = getProvider(SystemManager.getInstance().getConfig().getConfig().getAdType());

        if (provider != null)
            return provider.createView(context, parent);

        // An unknown or missing ad type yields an empty placeholder View, so callers never receive
        // null.
        return new View(context);
    }

    public boolean isAdsEnabled() {
        return enabled;
    }
}
