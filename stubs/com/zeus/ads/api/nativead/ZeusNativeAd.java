/* Stand-in for the SDK's native ad: a blue placeholder with a Close button. */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zeus.core.api.ZeusPlatform;

public class ZeusNativeAd {
    private static final ZeusNativeAd INSTANCE = new ZeusNativeAd();
    private INativeAdListener listener;
    private View ad;

    public static ZeusNativeAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(INativeAdListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        Log.i("ZeusNativeAd", "load");
        ZeusPlatform.post(listener::onAdLoaded);
    }

    public void loadAndShow(Activity activity, ViewGroup container, String id) {
        Log.i("ZeusNativeAd", "loadAndShow " + id);
        LinearLayout placeholder = new LinearLayout(activity);
        placeholder.setBackgroundColor(Color.rgb(21, 101, 192));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            hide();
            listener.onAdClose(null, id);
        });
        placeholder.addView(close);
        container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ad = placeholder;
        ZeusPlatform.post(() -> listener.onAdShow(null, id));
    }

    public void hide() {
        Log.i("ZeusNativeAd", "hide");
        if (ad != null && ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }
}
