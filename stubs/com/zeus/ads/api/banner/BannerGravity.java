/* Stand-in for the edge of the screen that a banner takes. */
package com.zeus.ads.api.banner;

import android.view.Gravity;

public enum BannerGravity {
    BOTTOM(Gravity.BOTTOM);

    public final int gravity;

    BannerGravity(int gravity) {
        this.gravity = gravity;
    }
}
