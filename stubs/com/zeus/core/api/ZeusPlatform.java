/*
 * Stand-in for the publisher's core SDK: channel, switches and custom param from stubs/zeus.properties, the
 * market, and billing and redemption codes that answer unpaid and unknown unless a test's own call sets
 * them (setPaying, addCdKey).
 */
package com.zeus.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZeusPlatform {
    private static final String TAG = "ZeusPlatform";
    private static final ZeusPlatform INSTANCE = new ZeusPlatform();
    private final List<PayOrderInfo> unfinished = new ArrayList<>();
    private final Set<String> cdKeys = new HashSet<>();
    private Activity activity;
    private boolean paying;
    private float paidTotal;

    public static ZeusPlatform getInstance() {
        return INSTANCE;
    }

    /** Answers on the main looper, as the SDK does after network or user work. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void init(Activity activity) {
        Log.i(TAG, "init");
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
        activity.finish();
    }

    public String getChannelName() {
        return ZeusRemoteConfig.getInstance().getString("channel");
    }

    public String getCustomParam() {
        return ZeusRemoteConfig.getInstance().getString("custom_param");
    }

    public boolean getSwitchState(String key) {
        return ZeusRemoteConfig.getInstance().getBoolean(key);
    }

    public void gotoMarket(OnRewardCallback callback) {
        Log.i(TAG, "gotoMarket");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        String reward = ZeusRemoteConfig.getInstance().getString("rate_reward");
        post(() -> callback.onReward(reward));
    }

    public void leisureGameSubject() {
        Log.i(TAG, "leisureGameSubject: the more-games page");
    }

    /** For tests only: lets pay succeed. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    /** For tests only: unpaid again, with no orders, paid total or codes. */
    public void reset() {
        paying = false;
        paidTotal = 0;
        unfinished.clear();
        cdKeys.clear();
    }

    public float getPaidTotal() {
        return paidTotal;
    }

    public void pay(Activity activity, PayParams params, OnPayListener listener) {
        Log.i(TAG, "pay " + params.getProductId() + " for " + params.getPrice());
        if (!paying) {
            post(() -> listener.onPayFailed(-1, "unpaid: no billing service"));
            return;
        }
        PayOrderInfo order = new PayOrderInfo(params.getProductId(), params.getPrice());
        unfinished.add(order);
        paidTotal += params.getPrice();
        post(() -> listener.onPaySuccess(order));
    }

    public void queryPayOrderInfo(OnQueryPayOrderListener listener) {
        List<PayOrderInfo> orders = new ArrayList<>(unfinished);
        Log.i(TAG, "queryPayOrderInfo " + orders);
        post(() -> listener.onQuerySuccess(orders));
    }

    public void reportOrderComplete(PayOrderInfo order, boolean restored) {
        Log.i(TAG, "reportOrderComplete " + order + (restored ? " restored" : ""));
        unfinished.remove(order);
    }

    public void gameReceivePaySuccess(PayOrderInfo order) {
        Log.i(TAG, "gameReceivePaySuccess " + order);
    }

    /** For tests only: a code that redeems once. */
    public void addCdKey(String code) {
        cdKeys.add(code);
    }

    public void useCdKey(String code, OnUseCdKeyListener listener) {
        Log.i(TAG, "useCdKey " + code);
        if (code.isEmpty()) {
            post(() -> listener.onFailed(1, "empty code"));
        } else if (cdKeys.remove(code)) {
            post(() -> listener.onSuccess(code));
        } else {
            post(() -> listener.onFailed(2, "unknown code"));
        }
    }

    /** The activity's lifecycle, forwarded to the SDK; nothing here needs it. */
    public static class Lifecycle {
        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public static void onConfigurationChanged(Configuration config) {
        }

        public static void onDestroy() {
        }

        public static void onNewIntent(Intent intent) {
        }

        public static void onPause() {
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        public static void onRestart() {
        }

        public static void onResume() {
        }

        public static void onStart() {
        }

        public static void onStop() {
        }
    }
}
