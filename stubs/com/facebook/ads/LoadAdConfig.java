// Stand-in for the ad SDK's load configuration and its builder (no ads are served here).
package com.facebook.ads;

public class LoadAdConfig {
    AdListener listener;

    public LoadAdConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns the same object rather than a separate config.
     */
    public LoadAdConfig build() {
        return this;
    }
}
