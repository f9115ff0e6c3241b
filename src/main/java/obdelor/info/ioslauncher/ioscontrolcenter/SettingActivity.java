/*
 * Settings screen for the control-center feature. A switch saves the "enable" flag through
 * ControlPreferences' preferences and starts or stops ServiceC to match; one row opens the guide
 * and another opens the launcher's MainActivity. onResume and onStop set the "open" flag to true
 * and false around the visible period, and both start ServiceC again if isEnabled() reports true.
 * A native ad is loaded once in onCreate, and an interstitial is rebuilt on each resume so a guide
 * tap can show it.
 */
package obdelor.info.ioslauncher.ioscontrolcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import app.core.common.center.InterstitialAdCallback;
import app.core.common.center.NativeAdCallback;
import app.core.common.center.prefs.ControlPreferences;

import obdelor.info.ioslauncher.R;
import obdelor.info.ioslauncher.ioscontrolcenter.service.ServiceC;

public class SettingActivity extends Activity implements View.OnClickListener {
    public ControlPreferences settingsStore;

    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout containerLayout;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_guid) {
            startActivity(new Intent(this, GuidActivity.class));
            // The guide activity starts first. The interstitial is shown only when it has finished
            // loading and has not been invalidated; otherwise the tap just opens the guide.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                if (!interstitialAd.isAdInvalidated())
                    interstitialAd.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The native ad is loaded once per creation of the activity, with a listener that receives
        // this activity.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        NativeAdCallback listener = new NativeAdCallback(this);

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build());

        findViewById(R.id.ll_guid).setOnClickListener(this);

        settingsStore = new ControlPreferences(this);

        Switch switchButton = findViewById(R.id.sw);

        // The switch is set before its listener is attached, so restoring the saved state neither
        // writes the flag nor starts or stops the service.
        switchButton.setChecked(settingsStore.isEnabled());

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settingsStore.preferences.edit().putBoolean("enable", isChecked).apply();

                if (isChecked)
                    startService(new Intent(SettingActivity.this, ServiceC.class));
                else
                    stopService(new Intent(SettingActivity.this, ServiceC.class));

            }
        });

        findViewById(R.id.launcher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fully qualified name picks the launcher's MainActivity, not the permission
                // MainActivity in this package.
                Intent homeIntent = new Intent(SettingActivity.this, obdelor.info.ioslauncher.MainActivity.class);
                startActivity(homeIntent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        settingsStore.preferences.edit().putBoolean("open", true).apply();

        if (settingsStore.isEnabled())
            startService(new Intent(this, ServiceC.class));

        // A fresh interstitial is built on every resume, so one can be ready for the next guide
        // click. The one from the last resume is destroyed first.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        InterstitialAdCallback adListener = new InterstitialAdCallback(this);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    @Override
    public void onStop() {
        super.onStop();
        settingsStore.preferences.edit().putBoolean("open", false).apply();

        // Calling startService on a running service does not create a second instance; it only
        // delivers another start command.
        if (settingsStore.isEnabled())
            startService(new Intent(this, ServiceC.class));
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
