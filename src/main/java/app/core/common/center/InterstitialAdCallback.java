/*
 * Implements the ads SDK's AdListener for an interstitial ad and only writes what the SDK reports
 * to the debug log under the tag "InterstitialAd". Neither callback touches the settings activity
 * it is given.
 */
package app.core.common.center;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import obdelor.info.ioslauncher.ioscontrolcenter.SettingActivity;

/**
 * Logs what the interstitial reports.
 */
public class InterstitialAdCallback implements AdListener {
    public SettingActivity activity;

    public InterstitialAdCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only the SDK's error message goes to the log; nothing is retried or shown from here.
        Log.d("InterstitialAd", "error: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("InterstitialAd", "loaded");
    }
}
