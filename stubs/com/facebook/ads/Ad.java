// Stand-in for the ad SDK's Ad type (no ads are served here).
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which has destroy().
 */
public interface Ad {
}
