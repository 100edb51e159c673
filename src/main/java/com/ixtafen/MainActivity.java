/*
 * Bridges a Unity game to a platform SDK for ads, payments, analytics, remote config, privacy
 * consent and redemption codes; the game calls the public methods and gets results back through
 * sendMessage, which targets the Unity object "Callback". The activity lifecycle is forwarded to
 * the SDK, and initSdk registers the ad listeners during onCreate. The
 * hasNativeAd/isNativeAdLoading and hasRewardAd/isRewardAdLoading flag pairs are shared between
 * the polling methods and those listeners, so that each ad type has at most one load in flight. A
 * Handler timer shows an interstitial after user inactivity unless the player has paid enough to
 * remove ads.
 */
package com.ixtafen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.banner.ZeusBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.fullscreenvideo.ZeusFullScreenVideoAd;
import com.zeus.ads.api.interstitial.ZeusInterstitialAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.nativead.ZeusNativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.reward.ZeusRewardVideoAd;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.indulgence.api.ZeusIndulgence;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity implements OnPayListener {
    private FrameLayout adContainer;
    private SharedPreferences pref;
    /**
     * Starts true so that the pending-order query in onResume runs only on the first resume of
     * this activity instance.
     */
    private boolean checkPay = true;
    private Handler handler = new Handler();
    /**
     * Product id of an unfinished order found in onResume. It stays empty until that query
     * succeeds, and the game reads it through getPendingProduct.
     */
    private String pendingProduct = "";
    private boolean hasUmeng = false;
    private boolean hasNativeAd = false;
    private boolean isNativeAdLoading = false;
    private boolean hasRewardAd = false;
    private boolean isRewardAdLoading = false;
    /**
     * Static, so the one-request-at-a-time guard in useRedemptionCode is shared by every instance
     * of this activity.
     */
    private static boolean busying;

    /**
     * Pixel height of the game content, set by the game. showNativeAd sizes the native ad
     * container from it.
     */
    private int contentHeight;

    public boolean backPressed() {
        return false;
    }

    public void exit() {
        ZeusPlatform.getInstance().exitGame();
    }

    public void failLevel(String id) {
        ZeusAnalytics.getInstance().onLevelFailed(id);
    }

    public void finishLevel(String id) {
        ZeusAnalytics.getInstance().onLevelFinish(id);
    }

    public String getChannelName() {
        return ZeusPlatform.getInstance().getChannelName();
    }

    public String getFileDir() {
        return getCacheDir().getAbsolutePath();
    }

    public float getNoAdAmount() {
        return ZeusAds.getInstance().getNoAdAmount();
    }

    public float getPayAmount() {
        return ZeusAds.getInstance().getPayAmount();
    }

    public String getPendingProduct() {
        return pendingProduct;
    }

    public String getRemoteConfig(String key) {
        return ZeusRemoteConfig.getInstance().getString(key);
    }

    public boolean getRemoteConfigBool(String key) {
        return ZeusRemoteConfig.getInstance().getBoolean(key);
    }

    public void gotoMarket() {
        ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
            @Override
            public void onReward(String reward) {
                sendMessage("OnRateReward", reward);
            }
        });
    }

    /**
     * Polling also loads the ad lazily. The first call returns false and starts a load, and later
     * calls return true once onAdLoaded has set the flag. The id is not used.
     */
    public boolean hasNativeAd(String id) {
        if (!hasNativeAd && !isNativeAdLoading) {
            isNativeAdLoading = true;
            ZeusNativeAd.getInstance().load(this);
        }
        return hasNativeAd;
    }

    public boolean hasRewardAd(String id) {
        // The loading flag stops repeated polls from starting duplicate loads. onAdLoaded or
        // onAdError clears the flag, so a failed load is retried on the next poll.
        if (!hasRewardAd && !isRewardAdLoading) {
            isRewardAdLoading = true;
            ZeusRewardVideoAd.getInstance().load(this);
        }
        // An ad is reported only if the remote switch "incentive_ad_2" is on, even when one is
        // already loaded.
        return ZeusPlatform.getInstance().getSwitchState("incentive_ad_2") && hasRewardAd;
    }

    public void hideBanner() {
        ZeusBannerAd.getInstance().hide();
    }

    public void hideNativeAd() {
        ZeusNativeAd.getInstance().hide();
        // The container was created on the UI thread in showNativeAd, so it is hidden there too,
        // whichever thread the game calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is null until showNativeAd has run once, so hiding before any show
                // only hides the SDK ad.
                if (adContainer != null) {
                    adContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Runs from onCreate after super.onCreate. The platform SDK is initialised before the ad SDK,
     * and the listeners are set before any load is started.
     */
    private void initSdk() {
        ZeusPlatform.getInstance().init(this);
        ZeusAds.getInstance().init(this);

        ZeusFullScreenVideoAd.getInstance().setAdListener(new IFullScreenVideoAdListener() {
            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayFinish() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(int i, String s) {

            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String s) {
                // Only the show event is passed on to the game. Every other full-screen video
                // event is ignored.
                sendMessage("OnInterstitialVideoShow", "");
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String s) {

            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String s) {

            }
        });

        ZeusBannerAd.getInstance().setAdListener(new IBannerAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(int i, String s) {

            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String s) {

            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String s) {
                sendMessage("OnBannerClose", "");
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String s) {
                sendMessage("OnBannerClick", "");
            }
        });

        ZeusRewardVideoAd.getInstance().setAdListener(new IRewardVideoAdListener() {

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayFinish() {

            }

            @Override
            public void onAdLoaded() {
                // A ready ad is marked available and the loading flag is released, so hasRewardAd
                // returns true on its next poll.
                hasRewardAd = true;
                isRewardAdLoading = false;
            }

            @Override
            public void onAdError(int i, String s) {
                isRewardAdLoading = false;
            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String s) {
                // A shown ad is used up, so polls report no ad until the reload started on close
                // finishes.
                hasRewardAd = false;
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String s) {
                hasRewardAd = false;
                // The loading flag is set before the reload so that a poll in the meantime does
                // not start a second load.
                isRewardAdLoading = true;
                ZeusRewardVideoAd.getInstance().load(MainActivity.this);
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String s) {

            }

            @Override
            public void onAdReward() {
                // The game grants the reward only on this message, not on show or close.
                sendMessage("OnReward", "");
            }

            @Override
            public void onAdRewardFailed() {

            }

        });

        ZeusNativeAd.getInstance().setAdListener(new INativeAdListener() {
            @Override
            public void onAdLoaded() {
                hasNativeAd = true;
                isNativeAdLoading = false;
            }

            @Override
            public void onAdError(int i, String s) {
                isNativeAdLoading = false;
            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String s) {
                // The native ad flags follow the same cycle as the reward ad: load, mark ready,
                // clear on show, reload on close.
                hasNativeAd = false;
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String s) {
                hasNativeAd = false;
                isNativeAdLoading = true;
                ZeusNativeAd.getInstance().load(MainActivity.this);
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String s) {

            }
        });
    }

    public boolean isEnabled(String key) {
        return ZeusPlatform.getInstance().getSwitchState(key);
    }

    public boolean isIncludeAd() {
        return ZeusAds.getInstance().isIncludeAd();
    }

    public boolean isNoAd() {
        // Ads are turned off once total payments reach the no-ad threshold. For example, paid 12
        // against a threshold of 12 gives true, and paid 6 gives false.
        return getPayAmount() >= getNoAdAmount();
    }

    public void launchFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@support.example", null));
        // The intent is started only if some app can handle it, so a device with no mail app does
        // nothing instead of throwing.
        if (getPackageManager().resolveActivity(emailIntent, 0) != null) {
            startActivity(emailIntent);
        }
    }

    public void launchLeisure() {
        ZeusPlatform.getInstance().leisureGameSubject();
    }

    public void launchPrivatePolicy() {
        Uri uri = Uri.parse("http://www.publisher.example/service/app/privacy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void launchPurchase(int id, int price, String name, String desc) {
        PayParams params = new PayParams();
        params.setPrice(price);
        // The integer product id becomes the string id that onPaySuccess later looks up in its
        // price map. Results come back to this activity's OnPayListener methods.
        params.setProductId(String.valueOf(id));
        params.setProductName(name);
        params.setProductDesc(desc);
        ZeusPlatform.getInstance().pay(this, params, this);
    }

    public void launchShare() {
        String text = "分享你一款超有趣的脑筋急转弯游戏 " + ZeusPlatform.getInstance().getCustomParam();
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_TEXT, text);
        share_intent.setType("text/plain");
        // A null chooser title lets the system use its default title.
        startActivity(Intent.createChooser(share_intent, null));
    }

    public void launchShare(String name) {
        String text = "分享你一款超有趣的脑筋急转弯游戏 " + ZeusPlatform.getInstance().getCustomParam();
        Uri uri;
        // From API 23 the image is shared as a content URI whose authority comes from the
        // R.string.authorities resource, with the name under "/share/". Older versions use a file
        // URI in the cache directory that getFileDir returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = Uri.parse("content://" + getString(R.string.authorities) + "/share/" + name);
        } else
            uri = Uri.fromFile(new File(getFileDir(), name));
        // The check is case-sensitive, so "a.png" is sent as image/png while "a.PNG" or "a.webp"
        // is sent as image/jpeg.
        String type = name.endsWith("png") ? "png" : "jpeg";
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        share_intent.setType("image/" + type);
        startActivity(Intent.createChooser(share_intent, null));
    }

    public void launchTerms() {
        Uri uri = Uri.parse("http://www.publisher.example/service/app/contract.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void onAudioStreamVolumeChanged(boolean plus) {
        // The game is told "+" or "-". onKeyDown still passes the key to super, so the system
        // volume changes as well.
        sendMessage("OnVolumeChanged", plus ? "+" : "-");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        ZeusPlatform.Lifecycle.onConfigurationChanged(config);
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        //适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This runs before super.onCreate, so the cutout mode is already on the window when
            // the Unity player creates its view.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        super.onCreate(bundle);

        initSdk();
    }

    @Override
    public void onDestroy() {
        ZeusPlatform.Lifecycle.onDestroy();
        ZeusAds.getInstance().destroy();
        super.onDestroy();
    }

    public void onEvent(String id) {
        ZeusAnalytics.getInstance().customEvent(id);
    }

    public void onEventValue(String id, int value) {
        // An empty attribute map is passed, so only the id and the numeric value are recorded.
        ZeusAnalytics.getInstance().customEventValue(id, new HashMap<>(), value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            onAudioStreamVolumeChanged(true);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            onAudioStreamVolumeChanged(false);
        }
        // Volume keys are only observed here. Every key still goes to the Unity activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ZeusPlatform.Lifecycle.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        ZeusPlatform.Lifecycle.onPause();
        super.onPause();
    }

    @Override
    public void onPayCancel() {
        // A cancellation reuses the failure message, with "Cancel" as its parameter so the game
        // can tell it apart from an SDK error message.
        sendMessage("OnPayFailed", "Cancel");
    }

    @Override
    public void onPayFailed(int code, String message) {
        sendMessage("OnPayFailed", message);
    }

    @Override
    public void onPaySuccess(PayOrderInfo orderInfo) {
        Map<String, Double> prices = new HashMap<>();
        prices.put("1", 6d);
        prices.put("2", 12d);
        prices.put("3", 18d);
        prices.put("4", 30d);
        prices.put("5", 1d);
        prices.put("6", 0d);
        String id = orderInfo.getProductId();
        // An unknown id maps to 0. For example, id "4" gives 30.0, which the cast on the next line
        // turns into price 30, while id "9" gives 0.
        double price = prices.containsKey(id) ? prices.get(id) : 0;

        PayParams params = new PayParams();
        params.setPrice((int) price);
        params.setProductId(id);

        // The game is told about the purchase before the order is reported complete to the SDK.
        sendMessage("OnPaySuccess", id);

        ZeusPlatform.getInstance().reportOrderComplete(orderInfo, false);
        ZeusPlatform.getInstance().gameReceivePaySuccess(orderInfo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        ZeusPlatform.Lifecycle.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        ZeusPlatform.Lifecycle.onResume();
        super.onResume();

        if (checkPay) {
            checkPay = false;
            ZeusPlatform.getInstance().queryPayOrderInfo(new OnQueryPayOrderListener() {
                @Override
                public void onQuerySuccess(List<PayOrderInfo> orderInfos) {
                    // Only the first unfinished order is recorded and reported, with true as the
                    // second argument. onPaySuccess passes false for the same call. A failed query
                    // leaves pendingProduct empty and is not retried, because checkPay is already
                    // false.
                    if (!orderInfos.isEmpty()) {
                        pendingProduct = orderInfos.get(0).getProductId();
                        ZeusPlatform.getInstance().reportOrderComplete(orderInfos.get(0), true);
                    }
                }

                @Override
                public void onQueryFailed(int i, String s) {

                }
            });
        }

        // The inactivity timer restarts on every resume, and onStop cancels it while the activity
        // is not visible.
        resetIdleAction();
    }

    @Override
    public void onStart() {
        ZeusPlatform.Lifecycle.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        ZeusPlatform.Lifecycle.onStop();
        super.onStop();

        stopIdleAction();
    }

    public void onUnlockLevel(String id) {
        ZeusAnalytics.getInstance().onUnlockLevel(id);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Each touch or key press pushes the idle interstitial another 30 seconds into the future.
        resetIdleAction();
    }

    private Runnable actionIdle = new Runnable() {
        @Override
        public void run() {
            // The no-ad state is checked again when the timer fires, because a purchase may have
            // completed after the timer was posted.
            if (!isNoAd()) {
                showInterstitialAd("noaction");
            }
        }
    };

    // Shows an interstitial after 30 seconds without user interaction
    private void resetIdleAction() {
        if (!isNoAd()) {
            // Clearing first keeps at most one idle callback queued. Once the player is in the
            // no-ad state, no new timer is posted at all.
            stopIdleAction();

            handler.postDelayed(actionIdle, 30000);
        }
    }

    public void sendUmengEvent(String key) {
        // The hasUmeng flag is initialised false and nothing in this activity sets it.
        if (hasUmeng)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
    }

    public void setContentHeight(int height) {
        contentHeight = height;
    }

    public void setPlayingGame(boolean value) {
        ZeusIndulgence.getInstance().setPlayingGame(value);
    }

    public boolean showAdTip() {
        return ZeusAds.getInstance().showAdTip();
    }

    public void showBanner() {
        // The banner is placed at the bottom, and its close and click events reach the game
        // through the banner listener in initSdk.
        ZeusBannerAd.getInstance().show(this, BannerGravity.BOTTOM, "main");
    }

    public void showInterstitialAd(String id) {
        // Load and show happen in one call, with no readiness check beforehand.
        ZeusInterstitialAd.getInstance().loadAndShow(this, id);
    }

    public void showInterstitialVideoAd(String id) {
        ZeusFullScreenVideoAd.getInstance().loadAndShow(this, id);
    }

    public void showNativeAd(int top) {
    }

    public void showNativeAd(String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adContainer == null) {
                    adContainer = new FrameLayout(MainActivity.this);
                    // The container fills the screen below the game content. For example, a 1920
                    // px tall screen with contentHeight 1500 gives 420 px. If contentHeight is
                    // still 0, the container is as tall as the screen.
                    int height = getResources().getDisplayMetrics().heightPixels - contentHeight;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // 24 dp of padding converted to pixels, for example 72 px at density 3.0.
                    int padding = (int) (24 * getResources().getDisplayMetrics().density);
                    adContainer.setPadding(padding, padding, padding, padding);
                    // The container is built only once, so a later setContentHeight call does not
                    // resize it.
                    addContentView(adContainer, lp);
                }

                adContainer.setVisibility(View.VISIBLE);
                // Old ad views are removed before each show so that views do not pile up in the
                // reused container.
                adContainer.removeAllViews();

                ZeusNativeAd.getInstance().loadAndShow(MainActivity.this, adContainer, id);
            }
        });
    }

    public void showPrivateDialog() {
        // Preloading starts only after consent. Refusing the policy exits the game, and an earlier
        // acceptance preloads straight away.
        if (!ZeusPrivacyPolicy.getInstance().isAgreePolicy()) {
            ZeusPrivacyPolicy.getInstance().showPrivacyPolicy(this, new OnPrivacyPolicyListener() {
                @Override
                public void onAccept() {
                    // The flags are set before the loads start, so a hasRewardAd or hasNativeAd
                    // poll during the load does not start another one.
                    isRewardAdLoading = isNativeAdLoading = true;
                    ZeusRewardVideoAd.getInstance().load(MainActivity.this);
                    ZeusNativeAd.getInstance().load(MainActivity.this);
                }

                @Override
                public void onRefuse() {
                    exit();
                }
            });
        } else {
            ZeusRewardVideoAd.getInstance().load(MainActivity.this);
            ZeusNativeAd.getInstance().load(MainActivity.this);
            isRewardAdLoading = isNativeAdLoading = true;
        }
    }

    public void showRewardAd(String id) {
        ZeusRewardVideoAd.getInstance().loadAndShow(this, id);
        // The idle timer is cancelled so that an idle interstitial cannot fire during the reward
        // video. It restarts on the next resume or user interaction.
        stopIdleAction();
    }

    public void startLevel(String id) {
        ZeusAnalytics.getInstance().onLevelStart(id, "main");
    }

    public void use(String item, int count, double price) {

    }

    public void useRedemptionCode(String code) {
        // A call made while a request is in flight is dropped without any callback. The flag is
        // cleared on success and on failure, so the next call goes through.
        if (!busying) {
            busying = true;
            ZeusPlatform.getInstance().useCdKey(code, new OnUseCdKeyListener() {
                @Override
                public void onSuccess(String code) {
                    busying = false;
                    sendMessage("onRedemptionCodeSuccess", code);
                }

                @Override
                public void onFailed(int code, String reason) {
                    busying = false;
                    sendMessage("onRedemptionCodeFailed", reason);
                }
            });
        }
    }

    private static void sendMessage(String method, String params) {
        // A null parameter is sent as an empty string, since the game always receives a string.
        UnityPlayer.UnitySendMessage("Callback", method, params == null ? "" : params);
    }

    private void stopIdleAction() {
        // Passing null clears every pending message and callback on this handler. Only actionIdle
        // is posted to it, so this cancels the idle timer.
        handler.removeCallbacksAndMessages(null);
    }
}
