/* Stand-in for the SDK's anti-addiction service: the playing state is logged. */
package com.zeus.indulgence.api;

import android.util.Log;

public class ZeusIndulgence {
    private static final ZeusIndulgence INSTANCE = new ZeusIndulgence();

    public static ZeusIndulgence getInstance() {
        return INSTANCE;
    }

    public void setPlayingGame(boolean playing) {
        Log.i("ZeusIndulgence", "setPlayingGame " + playing);
    }
}
