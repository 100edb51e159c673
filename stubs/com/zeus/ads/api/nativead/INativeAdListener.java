/* Stand-in for the SDK's native ad listener. */
package com.zeus.ads.api.nativead;

import com.zeus.ads.api.IAdListener;

public interface INativeAdListener extends IAdListener {
}
