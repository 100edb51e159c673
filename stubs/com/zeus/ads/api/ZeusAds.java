/* Stand-in for the SDK's ad service: no-ad values from stubs/zeus.properties and billing's paid total. */
package com.zeus.ads.api;

import android.app.Activity;
import android.util.Log;

import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.api.ZeusPlatform;

public class ZeusAds {
    private static final ZeusAds INSTANCE = new ZeusAds();

    public static ZeusAds getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        Log.i("ZeusAds", "init");
    }

    public void destroy() {
        Log.i("ZeusAds", "destroy");
    }

    public float getNoAdAmount() {
        return Float.parseFloat(ZeusRemoteConfig.getInstance().getString("no_ad_amount"));
    }

    public float getPayAmount() {
        return ZeusPlatform.getInstance().getPaidTotal();
    }

    public boolean isIncludeAd() {
        return ZeusRemoteConfig.getInstance().getBoolean("include_ad");
    }

    public boolean showAdTip() {
        return ZeusRemoteConfig.getInstance().getBoolean("ad_tip");
    }
}
