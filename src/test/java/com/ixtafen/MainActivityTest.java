/*
 * Checks MainActivity under Robolectric by what it leaves behind: Log messages under each SDK
 * class's tag and under Unity for messages to the game, the shadow's queue of started activities,
 * and the view tree. Before each test the ZeusPlatform singleton is reset and a fresh activity is
 * set up, so every test begins unpaid with no orders or codes. SDK answers are posted to the main
 * looper, so tests idle before reading them: idle(0) runs what is due, and idle(n) also moves the
 * clock n seconds.
 */
package com.ixtafen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.pay.api.entity.PayOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // ZeusPlatform keeps orders, paid total and codes in one static instance, so they are
        // cleared before the new activity queries them.
        ZeusPlatform.getInstance().reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Delivers answers posted during setup, such as the order query, before the test begins.
        idle(0);
    }

    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static int count(String tag, String message) {
        return Collections.frequency(logs(tag), message);
    }

    private View view(String label) {
        return Launcher.find(activity.getWindow().getDecorView(), label);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * With paying set, ZeusPlatform.pay records the order, adds the price to the paid total and
     * posts success, which idle(0) delivers.
     */
    private void pay(int id, int price) {
        ZeusPlatform.getInstance().setPaying(true);
        activity.launchPurchase(id, price, "Gems", "");
        idle(0);
    }

    @Test
    public void startInitsSdkAndQueriesOrdersOnce() {
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals(List.of("init"), logs("ZeusPlatform").subList(0, 1));
        // A pause and resume must not query again: the query, logged with an empty list since
        // reset cleared the orders, is still seen once.
        controller.pause().resume();
        assertEquals(1, count("ZeusPlatform", "queryPayOrderInfo []"));
    }

    @Test
    public void privacyRefuseExitsAgreeLoadsAdsAndIsKept() {
        activity.showPrivateDialog();
        Launcher.tap(activity, "Refuse");
        assertTrue(activity.isFinishing());
        activity.showPrivateDialog();
        Launcher.tap(activity, "Agree");
        assertEquals(List.of("load"), logs("ZeusNativeAd"));
        activity.showPrivateDialog();
        // Asking after Agree shows no third dialog; only the Refuse and Agree dialogs were shown.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("load", "load"), logs("ZeusRewardVideoAd"));
    }

    @Test
    public void rewardVideoLoadsOnceOnAskRewardsAndReloads() {
        assertFalse(activity.hasRewardAd("reward"));
        // Asked again while the first load is pending. The final count of two loads, one being the
        // reload after the reward, shows this ask started none.
        assertFalse(activity.hasRewardAd("reward"));
        // ZeusRewardVideoAd.load posts onAdLoaded, so the ad is ready only after this idle.
        idle(0);
        assertTrue(activity.hasRewardAd("reward"));
        activity.showRewardAd("reward");
        // Show, play, reward and close run in one posted task, which is delivered here.
        idle(0);
        assertEquals(List.of("Callback.OnReward()"), logs("Unity"));
        assertEquals(2, count("ZeusRewardVideoAd", "load"));
    }

    @Test
    public void nativeAdFillsContainerBelowContentHidesAndReloads() {
        activity.hideNativeAd();
        activity.setContentHeight(300);
        assertFalse(activity.hasNativeAd("native"));
        assertFalse(activity.hasNativeAd("native"));
        idle(0);
        assertTrue(activity.hasNativeAd("native"));
        activity.showNativeAd("native");
        idle(0);
        // Close sits in the placeholder that ZeusNativeAd adds to the container, hence two parents
        // up.
        FrameLayout container = (FrameLayout) view("Close").getParent().getParent();
        // The expected height is the screen height less the 300 given above: an 800-pixel screen
        // would give 500.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels - 300, container.getLayoutParams().height);
        // 24 dp of top padding in pixels, for example 36 at density 1.5.
        assertEquals((int) (24 * activity.getResources().getDisplayMetrics().density), container.getPaddingTop());
        Launcher.tap(activity, "Close");
        // The load from hasNativeAd plus one reload after Close.
        assertEquals(2, count("ZeusNativeAd", "load"));
        activity.hideNativeAd();
        idle(0);
        // Hiding leaves the container in place but invisible.
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void bannerAtBottomReportsTapsAndHides() {
        activity.showBanner();
        idle(0);
        // The Ad button's parent is the bar that ZeusBannerAd adds with the given gravity.
        View bar = (View) view("Ad").getParent();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);
        Launcher.tap(activity, "Ad");
        Launcher.tap(activity, "Close");
        assertEquals(List.of("Callback.OnBannerClick()", "Callback.OnBannerClose()"), logs("Unity"));
        activity.showBanner();
        activity.hideBanner();
        // A banner shown again after Close is removed by hideBanner.
        assertNull(view("Ad"));
    }

    @Test
    public void interstitialsShowAndIdleShowsOneAfterThirtySeconds() {
        activity.showInterstitialAd("pause");
        activity.showInterstitialVideoAd("level");
        idle(29);
        assertEquals(List.of("Callback.OnInterstitialVideoShow()"), logs("Unity"));
        assertEquals(List.of("loadAndShow pause"), logs("ZeusInterstitialAd"));
        // One more second, thirty in all, brings the idle interstitial with id noaction.
        idle(1);
        assertEquals(List.of("loadAndShow pause", "loadAndShow noaction"), logs("ZeusInterstitialAd"));
    }

    @Test
    public void idleInterstitialWaitsForQuietAndStopsWhenNotWanted() {
        // Forty quiet seconds are split by an interaction, so neither half reaches thirty. Each
        // later block gives thirty seconds after something expected to hold the idle ad off: a
        // reward ad, the stopped activity, and a purchase of 30 that passes the no-ad threshold of
        // 18.
        idle(20);
        activity.onUserInteraction();
        idle(20);
        activity.showRewardAd("reward");
        idle(30);
        activity.onUserInteraction();
        controller.pause().stop();
        idle(30);
        activity.onUserInteraction();
        pay(4, 30);
        idle(30);
        activity.onUserInteraction();
        // No task is left on the main looper, so no idle timer remains.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
        assertEquals(0, count("ZeusInterstitialAd", "loadAndShow noaction"));
    }

    @Test
    public void purchaseReportsSuccessThenCompletesOrderOrFails() {
        // Not paying yet, so this ends in the unpaid failure. Its answer was posted first, so it
        // heads the list ahead of the success from pay(3, 18).
        activity.launchPurchase(3, 18, "Gems", "");
        pay(3, 18);
        // Called directly with an order for product 99, then a cancel.
        activity.onPaySuccess(new PayOrderInfo("99", 0));
        activity.onPayCancel();
        assertEquals(List.of("Callback.OnPayFailed(unpaid: no billing service)", "Callback.OnPaySuccess(3)",
                "Callback.OnPaySuccess(99)", "Callback.OnPayFailed(Cancel)"), logs("Unity"));
        assertTrue(logs("ZeusPlatform").contains("reportOrderComplete order 3 (18)"));
    }

    @Test
    public void resumeKeepsFirstUnfinishedOrderForTheGame() {
        // Paid, but the game restarted before the answer reached it.
        ZeusPlatform.getInstance().setPaying(true);
        // Both orders are paid, but their answers are not yet delivered. queryPayOrderInfo copies
        // the list when called, so the restarted activity sees both even though idle(0) first
        // delivers the earlier successes to the old activity.
        activity.launchPurchase(1, 6, "Gems", "");
        activity.launchPurchase(2, 12, "Gems", "");
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        // Only the first unfinished order goes to the game and is reported restored; the second is
        // not.
        assertEquals("1", restarted.getPendingProduct());
        assertEquals(1, count("ZeusPlatform", "reportOrderComplete order 1 (6) restored"));
        assertEquals(0, count("ZeusPlatform", "reportOrderComplete order 2 (12) restored"));
    }

    @Test
    public void noAdOnceThePaidTotalReachesTheThreshold() {
        assertEquals(18f, activity.getNoAdAmount(), 0);
        assertTrue(activity.isIncludeAd() && activity.showAdTip());
        // A paid total of 12 stays below 18. Adding 6 reaches exactly 18, which already counts as
        // no-ad, and 19 stays no-ad.
        pay(2, 12);
        assertEquals(12f, activity.getPayAmount(), 0);
        assertFalse(activity.isNoAd());
        pay(4, 6);
        assertTrue(activity.isNoAd());
        pay(5, 1);
        assertTrue(activity.isNoAd());
    }

    @Test
    public void redemptionCodeAnswersOnceAtATime() {
        ZeusPlatform.getInstance().addCdKey("GIFT");
        activity.useRedemptionCode("GIFT");
        // Sent while the GIFT answer is pending. It gets no answer, since only three answers
        // arrive in all.
        activity.useRedemptionCode("");
        idle(0);
        // GIFT was removed on its first use, so this try is unknown.
        activity.useRedemptionCode("GIFT");
        idle(0);
        activity.useRedemptionCode("");
        idle(0);
        assertEquals(List.of("Callback.onRedemptionCodeSuccess(GIFT)", "Callback.onRedemptionCodeFailed(unknown code)",
                "Callback.onRedemptionCodeFailed(empty code)"), logs("Unity"));
    }

    @Test
    public void analyticsEventsReachZeusAnalytics() {
        activity.startLevel("1");
        activity.finishLevel("1");
        activity.failLevel("2");
        activity.onUnlockLevel("3");
        activity.onEvent("share");
        // Sent with an empty parameter map, which prints as {}.
        activity.onEventValue("coins", 5);
        assertEquals(List.of("levelStart 1 main", "levelFinish 1", "levelFailed 2", "unlockLevel 3", "event share",
                "event coins {} 5"), logs("ZeusAnalytics"));
    }

    @Test
    public void remoteConfigAndSwitchesComeFromTheSdk() {
        assertEquals("60", activity.getRemoteConfig("ad_interval"));
        assertTrue(activity.getRemoteConfigBool("ad_tip"));
        assertTrue(activity.isEnabled("incentive_ad_2"));
        assertEquals("test", activity.getChannelName());
    }

    @Test
    public void shareSendsTextOrAnImageReadableThroughTheProvider() throws Exception {
        activity.launchShare();
        // The share is wrapped in a chooser, and the real intent is its EXTRA_INTENT.
        Intent text = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://game.example/download"));
        Files.write(new File(activity.getCacheDir(), "shot.png").toPath(), new byte[] {1, 2, 3});
        // The file goes into the cache dir, where FileProvider.openFile looks it up by the URI's
        // last segment.
        activity.launchShare("shot.png");
        Intent image = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", image.getType());
        // Reading back through the resolver checks that the URI reaches the same file's bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(image.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
        activity.launchShare("shot.jpg");
        assertEquals("image/jpeg", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void linksOutOpenPagesMailAndMarket() {
        activity.launchPrivatePolicy();
        assertEquals("http://www.publisher.example/service/app/privacy.html", started().getDataString());
        activity.launchTerms();
        assertEquals("http://www.publisher.example/service/app/contract.html", started().getDataString());
        activity.launchFeedbackEmail();
        // No app handles mailto yet, so nothing is started.
        assertNull(started());
        activity.gotoMarket();
        activity.launchLeisure();
        idle(0);
        // gotoMarket starts the market page for the package and posts the rate reward, which
        // idle(0) delivered.
        assertEquals("market://details?id=com.ixtafen", started().getDataString());
        assertEquals(List.of("Callback.OnRateReward(50)"), logs("Unity"));
        assertEquals(1, count("ZeusPlatform", "leisureGameSubject: the more-games page"));
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        // Registers an activity for SENDTO with mailto, so the second feedback launch finds it.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        activity.launchFeedbackEmail();
        assertEquals("feedback@support.example", started().getData().getSchemeSpecificPart());
    }

    @Test
    public void volumeKeysReachTheGameAndArePassedOn() {
        // Returning false lets the system handle the key as well; each press reports its direction
        // to the game.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(List.of("Callback.OnVolumeChanged(+)", "Callback.OnVolumeChanged(-)"), logs("Unity"));
    }

    @Test
    public void exitEndsTheGame() {
        activity.exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playingStateReachesAntiAddiction() {
        activity.setPlayingGame(true);
        assertEquals(List.of("setPlayingGame true"), logs("ZeusIndulgence"));
    }

    @Test
    public void fileDirIsTheCacheDir() {
        assertEquals(activity.getCacheDir().getAbsolutePath(), activity.getFileDir());
    }
}
