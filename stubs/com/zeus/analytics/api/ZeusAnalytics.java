/* Stand-in for the SDK's analytics: each event is logged, as the analytics server would record it. */
package com.zeus.analytics.api;

import android.util.Log;

import java.util.Map;

public class ZeusAnalytics {
    private static final ZeusAnalytics INSTANCE = new ZeusAnalytics();

    public static ZeusAnalytics getInstance() {
        return INSTANCE;
    }

    private static void record(String event) {
        Log.i("ZeusAnalytics", event);
    }

    public void onLevelStart(String id, String mode) {
        record("levelStart " + id + " " + mode);
    }

    public void onLevelFinish(String id) {
        record("levelFinish " + id);
    }

    public void onLevelFailed(String id) {
        record("levelFailed " + id);
    }

    public void onUnlockLevel(String id) {
        record("unlockLevel " + id);
    }

    public void customEvent(String id) {
        record("event " + id);
    }

    public void customEventValue(String id, Map<String, String> params, int value) {
        record("event " + id + " " + params + " " + value);
    }
}
