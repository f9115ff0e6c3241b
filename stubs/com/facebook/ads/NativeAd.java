// Stand-in for the ad SDK's native ad: every load reports no fill, so it holds no text.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        // Calls back at once, before loadAd returns.
        config.listener.onError(this, AdError.NO_FILL);
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }
}
