// Stand-in for the ad SDK's listener type (no ads are served here).
package com.facebook.ads;

/**
 * Lacks the SDK's onAdClicked and onLoggingImpression callbacks.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
