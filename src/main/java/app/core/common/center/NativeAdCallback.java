/*
 * Puts a loaded native ad into the settings screen. When the SDK reports a load, it writes into
 * fields of SettingActivity: it finds the ad container, inflates the native_ad row into it and
 * fills the row's text from the activity's nativeAd. An error is only logged, so the container
 * stays as it was.
 */
package app.core.common.center;

import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import obdelor.info.ioslauncher.R;
import obdelor.info.ioslauncher.ioscontrolcenter.SettingActivity;

/**
 * Shows the native ad in the settings screen once it has loaded; on an error nothing is shown.
 */
public class NativeAdCallback implements AdListener {
    public SettingActivity activity;

    public NativeAdCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("NativeAd", "error: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The container is looked up on every load, so it only has to exist in the activity's
        // content view by the time the ad arrives.
        activity.nativeAdLayout = activity.findViewById(R.id.native_ad_container);
        // Inflating with attachToRoot false takes layout params from the container without adding
        // the row; the explicit addView below does the adding.
        activity.containerLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_ad, activity.nativeAdLayout, false);
        // The text is read from activity.nativeAd, not from the ad passed in, so that field must
        // hold the ad this listener was registered on.
        activity.nativeAdLayout.addView(activity.containerLayout);
        ((TextView) activity.containerLayout.findViewById(R.id.ad_text)).setText(activity.nativeAd.getAdvertiserName() + "\n" + activity.nativeAd.getAdBodyText());
    }
}
