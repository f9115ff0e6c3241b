// Stand-in for the ad SDK's banner sizes (no ads are served here).
package com.facebook.ads;

/**
 * Holds only one of the SDK's banner sizes.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
