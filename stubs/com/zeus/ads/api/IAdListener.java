/* Stand-in for what the SDK's ad listeners share. */
package com.zeus.ads.api;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IAdListener {
    void onAdLoaded();

    void onAdError(int code, String message);

    void onAdShow(AdPlatform platform, String id);

    void onAdClose(AdPlatform platform, String id);

    void onAdClick(AdPlatform platform, String id);
}
