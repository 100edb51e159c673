/* Stand-in for the SDK's interstitial: a shown ad is logged. */
package com.zeus.ads.api.interstitial;

import android.app.Activity;
import android.util.Log;

public class ZeusInterstitialAd {
    private static final ZeusInterstitialAd INSTANCE = new ZeusInterstitialAd();

    public static ZeusInterstitialAd getInstance() {
        return INSTANCE;
    }

    public void loadAndShow(Activity activity, String id) {
        Log.i("ZeusInterstitialAd", "loadAndShow " + id);
    }
}
