/* Stand-in for the SDK's reward video listener. */
package com.zeus.ads.api.reward;

import com.zeus.ads.api.IAdListener;

public interface IRewardVideoAdListener extends IAdListener {
    void onVideoPlayStart();

    void onVideoPlayFinish();

    void onAdReward();

    void onAdRewardFailed();
}
