/* Stand-in for the SDK's reward video: every video plays and rewards. */
package com.zeus.ads.api.reward;

import android.app.Activity;
import android.util.Log;

import com.zeus.core.api.ZeusPlatform;

public class ZeusRewardVideoAd {
    private static final ZeusRewardVideoAd INSTANCE = new ZeusRewardVideoAd();
    private IRewardVideoAdListener listener;

    public static ZeusRewardVideoAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        Log.i("ZeusRewardVideoAd", "load");
        ZeusPlatform.post(listener::onAdLoaded);
    }

    public void loadAndShow(Activity activity, String id) {
        Log.i("ZeusRewardVideoAd", "loadAndShow " + id);
        ZeusPlatform.post(() -> {
            listener.onAdShow(null, id);
            listener.onVideoPlayStart();
            listener.onVideoPlayFinish();
            listener.onAdReward();
            listener.onAdClose(null, id);
        });
    }
}
