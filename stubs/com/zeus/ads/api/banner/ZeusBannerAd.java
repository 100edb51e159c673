/* Stand-in for the SDK's banner: an amber bar with Ad and Close buttons. */
package com.zeus.ads.api.banner;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zeus.core.api.ZeusPlatform;

public class ZeusBannerAd {
    private static final ZeusBannerAd INSTANCE = new ZeusBannerAd();
    private IBannerAdListener listener;
    private View banner;

    public static ZeusBannerAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, BannerGravity gravity, String id) {
        Log.i("ZeusBannerAd", "show " + id);
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.rgb(255, 179, 0));
        addButton(bar, "Ad", v -> listener.onAdClick(null, id));
        addButton(bar, "Close", v -> {
            hide();
            listener.onAdClose(null, id);
        });
        activity.addContentView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity.gravity));
        banner = bar;
        ZeusPlatform.post(() -> listener.onAdShow(null, id));
    }

    private static void addButton(LinearLayout bar, String text, View.OnClickListener onClick) {
        Button button = new Button(bar.getContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        bar.addView(button);
    }

    public void hide() {
        Log.i("ZeusBannerAd", "hide");
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
