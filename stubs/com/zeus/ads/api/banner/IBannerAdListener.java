/* Stand-in for the SDK's banner listener. */
package com.zeus.ads.api.banner;

import com.zeus.ads.api.IAdListener;

public interface IBannerAdListener extends IAdListener {
}
