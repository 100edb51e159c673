/* Stand-in for the SDK's full-screen video listener. */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.IAdListener;

public interface IFullScreenVideoAdListener extends IAdListener {
    void onVideoPlayStart();

    void onVideoPlayFinish();
}
