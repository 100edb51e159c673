/* Stand-in for the SDK's full-screen video: every video plays. */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;
import android.util.Log;

import com.zeus.core.api.ZeusPlatform;

public class ZeusFullScreenVideoAd {
    private static final ZeusFullScreenVideoAd INSTANCE = new ZeusFullScreenVideoAd();
    private IFullScreenVideoAdListener listener;

    public static ZeusFullScreenVideoAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(IFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAndShow(Activity activity, String id) {
        Log.i("ZeusFullScreenVideoAd", "loadAndShow " + id);
        ZeusPlatform.post(() -> {
            listener.onAdShow(null, id);
            listener.onVideoPlayStart();
            listener.onVideoPlayFinish();
            listener.onAdClose(null, id);
        });
    }
}
