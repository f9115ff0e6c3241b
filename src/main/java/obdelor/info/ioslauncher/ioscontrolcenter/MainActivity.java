/*
 * Acts as a permission gate in front of the launcher. Each text row stands for one grant (drawing
 * over other apps, writing system settings, storage and camera), and its alpha doubles as its
 * state: 1.0 means missing and 0.5 means granted. onResume re-checks the grants, sets the alphas
 * and, once nothing is missing, starts StartActivity_SwanApps and finishes. onClick reads those
 * alphas to decide whether to open the matching system screen or permission dialog, so it depends
 * on onResume having run. A banner ad is created in onCreate and destroyed in onDestroy.
 */
package obdelor.info.ioslauncher.ioscontrolcenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import obdelor.info.ioslauncher.R;
import obdelor.info.ioslauncher.StartActivity_SwanApps;

public class MainActivity extends Activity implements View.OnClickListener {
    public TextView permissionText, alertText, settingText, notificationText;
    public AdView adView;

    @Override
    public void onResume() {
        super.onResume();
        // Move on to the launcher once every required permission is granted
        boolean check = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                check = false;
                alertText.setAlpha(1.0f);
            } else {
                alertText.setAlpha(0.5f);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    check = false;
                    settingText.setAlpha(1.0f);
                } else {
                    settingText.setAlpha(0.5f);
                }
            }

            boolean permission = true;
            // Both runtime permissions share one row: if either is denied, the row stays at full
            // alpha.
            for (String permissionName : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
                if (ContextCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {
                    permission = false;
                    break;
                }
            }
            if (!permission) {
                check = false;
                permissionText.setAlpha(1.0f);
            } else {
                permissionText.setAlpha(0.5f);
            }

        }

        if (check)
        {
            // finish() removes this gate from the back stack, so pressing Back from the launcher
            // does not return here.
            startActivity(new Intent(this, StartActivity_SwanApps.class));
            finish();

        }

    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_alert:
                // Exact float comparison works because onResume only ever assigns the literals
                // 1.0f and 0.5f.
                if (alertText.getAlpha() == 1.0f) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                    }
                }
                break;
            case R.id.tv_noti:
                // The notification row is not gated by alpha and is not part of the onResume
                // check. If policy access is granted, tapping it switches Do Not Disturb to
                // INTERRUPTION_FILTER_NONE; otherwise it opens the access settings screen.
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (notificationManager.isNotificationPolicyAccessGranted()) {
                        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_per:
                if (permissionText.getAlpha() == 1.0f) {
                    // Request code 1 is passed, but the grant is read again by onResume when the
                    // activity returns to the foreground.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                }
                break;
            case R.id.tv_setting:
                if (settingText.getAlpha() == 1.0f) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        adView.loadAd();

        permissionText = findViewById(R.id.tv_per);
        alertText = findViewById(R.id.tv_alert);
        settingText = findViewById(R.id.tv_setting);
        notificationText = findViewById(R.id.tv_noti);

        notificationText.setOnClickListener(this);
        alertText.setOnClickListener(this);
        permissionText.setOnClickListener(this);
        settingText.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The ad view is released before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
